/*
 * Interceptor on DownloadService's client. It wraps each non-null response body in a
 * ProgressResponseBody tied to the shared listener slot, so progress is reported as the body is
 * read. Responses without a body pass through unchanged.
 */
package app.network

import okhttp3.Interceptor
import okhttp3.Response

// Wraps the response body so the registered listener receives download progress
object ProgressInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        return if (response.body() == null) {
            response
        } else {
            val builder = response.newBuilder()
            builder.body(
                ProgressResponseBody(
                    response.body()!!,
                    DownloadService.progressListener
                )
            )
                .build()
        }
    }
}
