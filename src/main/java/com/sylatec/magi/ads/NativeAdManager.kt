/*
 * Keeps one process-wide pool of native ads. loadNativeAds requests a batch, and each ad that
 * arrives is appended to the shared list and announced through the optional listener. release
 * destroys the ads and forgets them all. A listener set after an ad has arrived is not told about
 * that ad.
 */
package com.sylatec.magi.ads

import app.debug.Logger
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.sylatec.magi.R
import com.sylatec.magi.base.CommonApplication

/**
 * Native ads (Google Mobile Ads UnifiedNativeAd) for the effect browser: loads a few at once, keeps
 * them until release(), and calls the loaded listener as each one arrives.
 */
object NativeAdManager {

    /**
     * The most ads asked for in one loadAds batch.
     */
    private const val AD_COUNT = 3

    private val ads = mutableListOf<UnifiedNativeAd>()
    private var adLoader: AdLoader? = null
    private var onLoadedListener: (() -> Unit)? = null

    /**
     * Returns the live list rather than a copy, so it grows as ads arrive and is emptied by
     * release.
     */
    fun nativeAds(): List<UnifiedNativeAd> = ads

    fun setOnLoadedListener(listener: (() -> Unit)?) {
        onLoadedListener = listener
    }

    fun loadNativeAds() {
        // A call made while a batch is still loading is ignored, so batches never overlap. A
        // loader that has finished is replaced by a new one.
        if (adLoader?.isLoading == true) return
        val context = CommonApplication.instance
        adLoader = AdLoader.Builder(context, context.getString(R.string.native_ad_unit_id))
                .forUnifiedNativeAd { ad ->
                    ads.add(ad)
                    // The listener learns only that the list has grown, not which ad arrived.
                    onLoadedListener?.invoke()
                }
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(errorCode: Int) {
                        Logger.d("native ad failed to load: $errorCode")
                    }
                })
                .withNativeAdOptions(NativeAdOptions.Builder().build())
                .build()
        adLoader?.loadAds(AdRequest.Builder().build(), AD_COUNT)
    }

    fun release() {
        // Each ad is destroyed before the list is cleared. Dropping the listener means later
        // arrivals are not announced until a new listener is set.
        ads.forEach { it.destroy() }
        ads.clear()
        adLoader = null
        onLoadedListener = null
    }
}
