/*
 * Fetches the remote app config. Each fetchConfig call builds a fresh Retrofit client through the
 * bossApi getter, with 20-second timeouts and logging chosen by build type. It then fills the
 * fixed request params, has ParamSigner derive the access key from them, and sends both through
 * BossPlatformApi. Debug builds ask for the dev environment and add debug=1.
 */
package app.network

import com.sylatec.magi.models.data.AppConfigBean
import com.blankj.utilcode.util.AppUtils
import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.HashMap
import java.util.concurrent.TimeUnit

object ConfigRepository {
    // Built for each fetch, so that the base URL setting below is read when the config is fetched.
    private val bossApi: BossPlatformApi get() {
        val okClientBuilder: OkHttpClient.Builder
        val loggingInterceptor = HttpLoggingInterceptor()
        if (AppUtils.isAppDebug()) {
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        } else {
            loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE // 修改日志打印的等级
        }
        val builder = Retrofit.Builder()
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        // Retrofit asks converter factories in the order they are added, so MagiConverterFactory
        // gets the first chance to parse AppConfigBean; Gson is used only if it declines.
        builder.addConverterFactory(MagiConverterFactory.create())
        builder.addConverterFactory(GsonConverterFactory.create())
        // The system property "magi.baseUrl" points the app at another config server (e.g. the stub).
        builder.baseUrl(System.getProperty("magi.baseUrl", "https://service.example/api/"))
        okClientBuilder = OkHttpClient.Builder()
        okClientBuilder.connectTimeout(20, TimeUnit.SECONDS)
        okClientBuilder.callTimeout(20, TimeUnit.SECONDS)
        okClientBuilder.readTimeout(20, TimeUnit.SECONDS)
        okClientBuilder.addInterceptor(loggingInterceptor)
        okClientBuilder.retryOnConnectionFailure(true)// 设置失败自动重试
        builder.client(okClientBuilder.build())

        val retrofit = builder.build()
        return retrofit.create(BossPlatformApi::class.java)
    }

    fun fetchConfig(): Observable<AppConfigBean> {
        val params = HashMap<String, String>()
        params["client_name"] = "Android_MagiCam"
        params["client_version"] = "1"
        params["env"] = if (AppUtils.isAppDebug()) "dev" else "app"
        params["category"] = "videoEffect_config,video_ad_config,iap_config,ui_params_config"

        if (AppUtils.isAppDebug()) {
            // The access key is computed from the same map that is sent as query params, so adding
            // or changing any entry changes the key.
            return bossApi.fetchConfig(1, ParamSigner.invoke(params), params)
        }

        return bossApi.fetchConfig(ParamSigner.invoke(params), params)
    }
}
