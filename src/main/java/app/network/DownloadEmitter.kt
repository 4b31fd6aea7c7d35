package app.network

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.Request
import okhttp3.Response

class DownloadEmitter(private val url: String) : ObservableOnSubscribe<Response> {
    override fun subscribe(emitter: ObservableEmitter<Response>) {
        val request = Request.Builder().url(url).build()

        // This blocks, and it runs on the io scheduler set by downloadFile's subscribeOn.
        val response = DownloadService.okHttpClient.newCall(request).execute()

        // A non-2xx reply or a missing body becomes an error carrying response.toString().
        if (!response.isSuccessful || response.body() == null) {
            response.body()?.close()
            emitter.onError(Throwable(response.toString()))
        } else {
            emitter.onNext(response)
            emitter.onComplete()
        }
    }
}
