/*
 * Declares the Retrofit config request: both overloads send a GET to "conf" with an access key and
 * extra query params, one adding a debug flag, and emit the parsed AppConfigBean.
 */
package app.network

import com.sylatec.magi.models.data.AppConfigBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface BossPlatformApi {

    @GET("conf")
    fun fetchConfig(@Query("debug") debug: Int,
                    @Query("accesskey") accessKey: String,
                    @QueryMap params: Map<String, String>): Observable<AppConfigBean>

    @GET("conf")
    fun fetchConfig(@Query("accesskey") accessKey: String,
                    @QueryMap params: Map<String, String>): Observable<AppConfigBean>
}
