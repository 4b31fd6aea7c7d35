/*
 * Copies each given file into the public DCIM directory under the name StoragePaths derives from
 * its path, then completes. Files already present at the target are skipped. The first failed copy
 * ends the run with an IOException, leaving later files uncopied.
 */
package app.config

import android.os.Environment
import app.prefs.StoragePaths
import com.blankj.utilcode.util.FileUtils
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import java.io.File
import java.io.IOException

class FileCopier(val files: List<String>) : CompletableOnSubscribe {

    override fun subscribe(emitter: CompletableEmitter) {
        files.forEach {
            val fileName = StoragePaths.fileNameFromUrl(it)
            val origin = File(it)
            val target = "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).canonicalPath}${File.separator}$fileName"
            val targetFile = File(target)
            if (!targetFile.exists() && !FileUtils.copy(origin, targetFile)) {
                return emitter.onError(IOException("Could not copy $it"))
            }
        }
        // Reached only after every copy; a failed copy goes to the subscriber instead.
        emitter.onComplete()
    }
}
