/*
 * Turns a successful download response into the saved file's canonical path. It streams the body
 * to the file through DownloadService, fails if a stop arrived, and otherwise logs a success
 * event.
 */
package app.network

import app.prefs.AnalyticsTracker
import com.shared.util.common.Signer
import io.reactivex.functions.Function
import okhttp3.Response
import java.io.File
import java.io.IOException

class DownloadMapper(
    private val file: File,
    private val effectName:String
): Function<Response, String> {
    override fun apply(t: Response): String {
        DownloadService.writeToFile(t, file)
        // A stop deletes the partial file, so it is no success.
        if (DownloadService.isDownloadStop) throw IOException("Download stopped: $effectName")
        Signer.trackEvent("effectName", effectName, AnalyticsTracker, "downloadEffectSuccess")
        return file.canonicalPath
    }
}
