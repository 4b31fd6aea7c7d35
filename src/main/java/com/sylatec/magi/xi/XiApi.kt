package com.sylatec.magi.xi

import android.util.Log
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Client of the purchase-receipt API: reports each acknowledged purchase (price, currency, sku,
 * receipt) as JSON to "<base>iap". The base URL is the system property magi.baseUrl, like the
 * config API's. The post runs in the background; a failure is only logged.
 */
object XiApi {
    private val client = OkHttpClient.Builder().callTimeout(20, TimeUnit.SECONDS).build()

    fun postIap(currency: String, price: Float, sku: String, receiptJson: String, skuType: String) {
        val body = Gson().toJson(mapOf(
                "currency" to currency,
                "price" to price,
                "sku" to sku,
                "receipt" to receiptJson,
                "skuType" to skuType
        ))
        val request = Request.Builder()
                .url(System.getProperty("magi.baseUrl", "https://service.example/api/") + "iap")
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), body))
                .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.w("XiApi", "postIap failed: $e")
            }

            override fun onResponse(call: Call, response: Response) {
                if (!response.isSuccessful) {
                    Log.w("XiApi", "postIap answered ${response.code()}")
                }
                response.close()
            }
        })
    }
}
