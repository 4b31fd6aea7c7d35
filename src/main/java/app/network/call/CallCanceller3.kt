/*
 * Cancels the wrapped Retrofit call whenever invoked, ignoring the passed throwable.
 */
package app.network.call

import retrofit2.Call

class CallCanceller3(private val call: Call<*>): (Throwable?) -> Unit {

    override fun invoke(p1: Throwable?) {
        call.cancel()
    }

}
