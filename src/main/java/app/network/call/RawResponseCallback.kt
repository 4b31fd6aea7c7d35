package app.network.call

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class RawResponseCallback(
    private val continuation: CancellableContinuation<Response>
) : Callback {

    override fun onFailure(call: Call, t: Throwable) {

        continuation.resumeWithException(t)
    }

    /**
     * Every response, successful or not, is passed through; only onFailure resumes with an
     * exception.
     */
    override fun onResponse(call: Call, response: Response) {

        continuation.resume(response)
    }

}
