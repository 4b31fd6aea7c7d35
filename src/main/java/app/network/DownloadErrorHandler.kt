/*
 * On any download error, unregisters the shared progress listener.
 */
package app.network

import io.reactivex.functions.Consumer

object DownloadErrorHandler: Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        DownloadService.progressListener[0] = null
    }
}
