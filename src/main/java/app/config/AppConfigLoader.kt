/*
 * Supplies the app configuration by parsing JSON saved in private preferences or, when none is
 * saved, the bundled config.json asset. getCachedConfig and setCachedConfig keep the result in
 * memory, and both record once the first time a config was present, a time
 * StickyTimestampComparator reads.
 */
package app.config

import android.content.Context
import app.prefs.AppPreferences
import app.prefs.firstLoadDataTime
import com.sylatec.magi.base.CommonApplication
import com.sylatec.magi.models.data.AppConfigBean
import com.google.gson.Gson
import java.io.ByteArrayOutputStream

object AppConfigLoader {

    private val prefs get() = CommonApplication.instance.getSharedPreferences("config", Context.MODE_PRIVATE)

    fun loadConfig(): AppConfigBean {
        // Stored config wins; otherwise the bundled asset is read
        val config = prefs.getString("config", null) ?: CommonApplication.instance.assets.open("config.json").use { stream ->
            val output = ByteArrayOutputStream()
            val buffer = ByteArray(4096)
            // Copies the asset in 4096-byte chunks until read returns -1 at end of stream.
            while (true) {
                val read = stream.read(buffer)
                if (read == -1) break
                output.write(buffer, 0, read)
            }
            output.toString("UTF-8")
        }
        val appConfig = Gson().fromJson(config, AppConfigBean::class.java)
        try {
            // Any exception from translate is swallowed, so items after the failing one stay
            // untranslated but the config is still returned.
            appConfig.videoEffect_config?.items?.forEach { it.translate() }
        } catch (e: Exception) {
        }
        return appConfig
    }

    private var cachedConfig: AppConfigBean? = null

    fun setCachedConfig(config: AppConfigBean?) {
        cachedConfig = config
        markFirstLoad()
    }

    fun getCachedConfig(): AppConfigBean? {
        // Loads lazily; storing null through setCachedConfig makes the next call reload.
        if (cachedConfig == null) {
            cachedConfig = loadConfig()
            markFirstLoad()
        }
        return cachedConfig
    }

    // The time effect data was first loaded: effects newer than it may go before sticky ones.
    private fun markFirstLoad() {
        if (cachedConfig != null && AppPreferences.firstLoadDataTime == 0L) {
            AppPreferences.firstLoadDataTime = System.currentTimeMillis()
        }
    }
}
