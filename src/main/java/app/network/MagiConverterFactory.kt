package app.network

import com.google.gson.Gson
import com.sylatec.magi.models.data.AppConfigBean
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

// Reads the "conf" response, the config's sections as one JSON object, into AppConfigBean; every
// other type is left to the factories added after this one.
class MagiConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        if (type != AppConfigBean::class.java) {
            return null
        }
        return Converter<ResponseBody, AppConfigBean> { body ->
            body.use { gson.fromJson(it.charStream(), AppConfigBean::class.java) }
        }
    }

    companion object {
        fun create() = MagiConverterFactory(Gson())
    }
}
