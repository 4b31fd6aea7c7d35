package app.config

import android.content.Context
import com.sylatec.magi.base.CommonApplication
import com.sylatec.magi.models.data.AppConfigBean
import com.google.gson.Gson
import java.io.ByteArrayOutputStream

object AppConfigLoader {

    private val prefs = CommonApplication.getApp().getSharedPreferences("config", Context.MODE_PRIVATE)

    fun loadConfig(): AppConfigBean {
        // Stored config wins; otherwise the bundled asset is read
        val config = prefs.getString("config", null) ?: CommonApplication.getApp().assets.open("config.json").let { stream ->
            val output = ByteArrayOutputStream()
            val buffer = ByteArray(4096)
            // read returns -1 at end of stream; only the bytes read are written.
            while (true) {
                val read = stream.read(buffer)
                if (read == -1) break
                output.write(buffer, 0, read)
            }
            output.toString("UTF-8")
        }
        val appConfig = Gson().fromJson(config, AppConfigBean::class.java)
        try {
            // A failing translate is ignored, leaving later items untranslated.
            appConfig.videoEffect_config?.items?.forEach { it.translate() }
        } catch (e: Exception) {
        }
        return appConfig
    }

    private var cachedConfig: AppConfigBean? = null

    /**
     * Passing null makes the next getCachedConfig reload from prefs or the asset.
     */
    fun setCachedConfig(config: AppConfigBean?) {
        cachedConfig = config
    }

    fun getCachedConfig(): AppConfigBean? {
        // Loaded lazily on first use, then reused.
        if (cachedConfig == null) {
            cachedConfig = loadConfig()
        }
        return cachedConfig
    }
}
