package app.network

import com.sylatec.magi.models.data.AppConfigBean
import io.reactivex.Observable
import app.annotation.a_2
import app.annotation.m_2
import app.annotation.r_2

interface BossPlatformApi {

    /**
     * Only debug builds call this overload, passing debug as 1. It hits the same "conf" endpoint
     * as the one below.
     */
    @m_2("conf")
    fun fetchConfig(@r_2("debug") debug: Int,
                    @r_2("accesskey") accessKey: String,
                    @a_2 params: Map<String, String>): Observable<AppConfigBean>

    @m_2("conf")
    fun fetchConfig(@r_2("accesskey") accessKey: String,
                    @a_2 params: Map<String, String>): Observable<AppConfigBean>
}
