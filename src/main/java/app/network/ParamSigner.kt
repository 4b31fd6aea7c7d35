package app.network

import com.blankj.utilcode.util.EncryptUtils
import com.google.gson.Gson
import com.shared.util.common.Signer

// Derives the access key from the JSON form of the request params
object ParamSigner : Function1<Map<String, String>, String> {

    override fun invoke(params: Map<String, String>): String {
        val key = EncryptUtils.encryptMD5ToString("YOUR_RAW_KEY".toByteArray()).toLowerCase()
        // The signature depends on this JSON text, so the same map must be sent unchanged after
        // signing.
        val body = Gson().toJson(params)
        val result = Signer.sign(body, key)
        val maybeSign = EncryptUtils.encryptMD5ToString(result.toByteArray())
        return maybeSign.toLowerCase()
    }
}
