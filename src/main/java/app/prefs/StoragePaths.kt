/*
 * Builds file paths under external storage and under the app's cache and files directories, and
 * cuts file names out of URL strings.
 */
package app.prefs

import android.os.Environment
import com.sylatec.magi.base.CommonApplication
import java.io.File

object StoragePaths {

    val rootPath: String = Environment.getExternalStorageDirectory().path

    val videoFolder: String
        get() {
            val path = resolvePath("MagicPlus/MyVideos/")
            val file = File(path)
            if (!file.exists()) {
                file.mkdirs()
            }
            return path
        }

    fun resolvePath(fileName: String) = "$rootPath/$fileName"

    fun fileNameWithoutExtension(url: String): String {
        // Takes the text between the last slash and the last dot, so "a/b/clip.mp4" gives "clip".
        return url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."))
    }

    fun fileNameFromUrl(url: String): String {
        return url.substring(url.lastIndexOf("/") + 1)
    }

    fun cacheFilePath(fileName: String): String {
        return CommonApplication.instance.cacheDir.toString() + "/" + fileName
    }

    fun filesFilePath(fileName: String): String {
        return CommonApplication.instance.filesDir.toString() + "/" + fileName
    }
}
