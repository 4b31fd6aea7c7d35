package app.network

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class DownloadEmitter(private val url: String) : ObservableOnSubscribe<Response> {
    override fun subscribe(emitter: ObservableEmitter<Response>) {
        val request = Request.Builder().url(url).build()

        // This blocks, and it runs on the io scheduler set by downloadFile's subscribeOn. A call
        // interrupted by a cancelled download must not reach the global error handler.
        val response = try {
            DownloadService.okHttpClient.newCall(request).execute()
        } catch (e: IOException) {
            emitter.tryOnError(e)
            return
        }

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
