package app.config

import android.os.Environment
import app.prefs.StoragePaths
import com.blankj.utilcode.util.FileUtils
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import java.io.File

class FileCopier(val files: List<String>) : CompletableOnSubscribe {

    override fun subscribe(emitter: CompletableEmitter) {
        files.forEach {
            val fileName = StoragePaths.fileNameFromUrl(it)
            val origin = File(it)
            val target = "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).canonicalPath}${File.separator}$fileName"
            val targetFile = File(target)
            // A name already in DCIM is never overwritten.
            if (!targetFile.exists()) {
                FileUtils.copy(origin, targetFile)
            }
        }
        // Reached only after every copy; a thrown copy error goes to the subscriber instead.
        emitter.onComplete()
    }
}
