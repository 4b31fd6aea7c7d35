/*
 * Wraps an OkHttp body and reports progress on every read of its stream: the bytes read so far,
 * the wrapped body's length and whether the end was reached.
 */
package app.network

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio

// Reports the bytes read so far, the total length and the end of the body to the listener in slot 0
class ProgressResponseBody(
    private val body: ResponseBody,
    private val listeners: Array<Function3<Long, Long, Boolean, Unit>?>
) : ResponseBody() {

    /**
     * Built once, on the first source() call, so every caller shares one byte counter.
     */
    private val source: BufferedSource by lazy {
        Okio.buffer(object : ForwardingSource(body.source()) {
            private var bytesRead = 0L

            override fun read(sink: Buffer, byteCount: Long): Long {
                val read = super.read(sink, byteCount)
                // -1 marks end of stream and is not added, so the last report gives the exact
                // total and done = true.
                if (read != -1L) {
                    bytesRead += read
                }
                listeners[0]?.invoke(bytesRead, body.contentLength(), read == -1L)
                return read
            }
        })
    }

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun source(): BufferedSource = source
}
