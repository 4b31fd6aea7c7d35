/*
 * Resumes a suspended coroutine with the whole Retrofit response, whatever its status code, so the
 * caller checks success itself; only a transport failure resumes it with the throwable.
 */
package app.network.call

import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class RawResponseCallback(
    private val continuation: CancellableContinuation<Response<Any?>>
) : Callback<Any?> {

    override fun onFailure(call: Call<Any?>, t: Throwable) {

        continuation.resumeWithException(t)
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {

        continuation.resume(response)
    }

}
