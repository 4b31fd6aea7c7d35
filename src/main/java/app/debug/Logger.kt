package app.debug

import android.util.Log

/**
 * Debug log of the ad sources.
 */
object Logger {
    @JvmStatic
    fun d(message: String?) {
        Log.d("Logger", message.toString())
    }
}
