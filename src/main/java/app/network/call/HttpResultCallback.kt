/*
 * Bridges a Retrofit callback to a suspended coroutine: a transport failure resumes it with that
 * throwable, a 2xx response with its body, which may be null, and any other status with an
 * HttpException.
 */
package app.network.call

import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.HttpException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class HttpResultCallback(
    private val continuation: CancellableContinuation<Any?>
): Callback<Any?> {

    override fun onFailure(call: Call<Any?>, t: Throwable) {

        continuation.resumeWithException(t)
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {

        if (response.isSuccessful) {
            continuation.resume(response.body())
        } else {
            continuation.resumeWithException(HttpException(response))
        }
    }

}
