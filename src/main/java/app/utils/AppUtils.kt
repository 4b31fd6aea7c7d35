package app.utils

import android.content.res.Configuration
import android.os.Build
import app.prefs.AppPreferences
import java.util.Locale

object AppUtils {

    /**
     * Runs block only the first time key is seen on this install; the key is stored before the
     * block runs.
     */
    fun runOnce(preferences: AppPreferences, key: String, block: () -> Unit) {
        if (preferences.preferences.getBoolean(key, false)) return
        preferences.setBoolean(key, true)
        block()
    }

    /**
     * The first locale of the configuration.
     */
    fun getLocale(configuration: Configuration): Locale =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) configuration.locales[0] else configuration.locale
}
