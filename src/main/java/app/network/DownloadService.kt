/*
 * Downloads effect files over one shared OkHttp client, whose ProgressInterceptor feeds a single
 * shared listener slot. downloadFile logs a start event, sets the listener and clears the stop
 * flag. It then chains DownloadEmitter (request on the io scheduler), DownloadMapper (write to
 * file) and DownloadErrorHandler. stopDownload sets the volatile flag that writeToFile checks
 * between reads. The slot and flag are shared, so a second download replaces the first one's
 * listener.
 */
package app.network

import app.prefs.AnalyticsTracker
import app.prefs.StoragePaths
import com.shared.util.common.Signer
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

object DownloadService {

    val okHttpClient: OkHttpClient

    /**
     * One-element slot that ProgressInterceptor hands to each ProgressResponseBody. writeToFile,
     * stopDownload and DownloadErrorHandler reset it to null.
     */
    val progressListener = arrayOfNulls<Function3<Long, Long, Boolean, Unit>>(1)

    @Volatile
    var isDownloadStop = false

    init {
        // 初始化OkHttpClient
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(20, TimeUnit.SECONDS)
        builder.writeTimeout(20, TimeUnit.SECONDS)
        builder.readTimeout(20, TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(true)// 设置失败自动重试
        builder.interceptors().add(ProgressInterceptor)
        this.okHttpClient = builder.build()
    }

    // 下载一个特效
    fun downloadFile(
        remoteUrl: String,
        file: File,
        listener: Function3<Long, Long, Boolean, Unit>?
    ): Observable<String> {
        val effectName = StoragePaths.fileNameFromUrl(remoteUrl)
        Signer.trackEvent("effectName", effectName, AnalyticsTracker, "startDownloadEffect")

        progressListener[0] = listener
        // The flag is reset when a download is set up, so a stop from an earlier download does not
        // abort this one, and a stop while this one connects is still seen when it writes.
        isDownloadStop = false

        return Observable
            .create<Response>(DownloadEmitter(remoteUrl))
            .subscribeOn(Schedulers.io())
            .map(DownloadMapper(file, effectName))
            .doOnError(DownloadErrorHandler)
    }

    fun writeToFile(response: Response, file: File) {
        if (!file.exists()) {
            file.parentFile.mkdirs()
        }

        val responseBody = response.body()!!
        val inputStream = responseBody.source().inputStream()
        val outputStream = try { file.outputStream() } catch (e: IOException) { responseBody.close(); throw e }
        val buffer = ByteArray(1024 * 4)

        try {
            while (true) {
                // Checked before each 4 KB read, so a stop takes effect within one buffer. The
                // partial file is deleted and the loop ends without error, which leaves
                // DownloadMapper to raise the stop.
                if (isDownloadStop) {
                    file.delete()
                    break
                }

                val read = inputStream.read(buffer)

                if (read == -1) {
                    break
                } else {
                    outputStream.write(buffer, 0, read)
                }
            }
        } finally {
            // Runs on success, stop and failure alike: it closes both streams and the body, and
            // clears the listener.
            inputStream.close()
            outputStream.close()
            responseBody.close()
            progressListener[0] = null
        }
    }

    // 手动停止下载
    fun stopDownload() {
        isDownloadStop = true
        progressListener[0] = null
    }
}
