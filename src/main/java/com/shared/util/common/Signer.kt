/*
 * Stateless helpers: one gives an HMAC-SHA256 signature as hex, and the other sends a one-pair
 * analytics event.
 */
package com.shared.util.common

import app.prefs.AnalyticsTracker
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object Signer {

    // Keyed signature of data: HmacSHA256, as lower-case hex
    fun sign(data: String, key: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key.toByteArray(), "HmacSHA256"))
        // Both strings are encoded as UTF-8. Each MAC byte becomes two hex digits, so the 32-byte
        // result gives 64 characters.
        return mac.doFinal(data.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    fun trackEvent(key: String, value: String, tracker: AnalyticsTracker, event: String) {
        tracker.logEvent(event, hashMapOf<String, Any>(key to value))
    }
}
