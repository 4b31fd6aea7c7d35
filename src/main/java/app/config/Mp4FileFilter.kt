/*
 * Accepts names ending in ".mp4", matched case-sensitively.
 */
package app.config

import java.io.File
import java.io.FilenameFilter

object Mp4FileFilter : FilenameFilter {

    override fun accept(dir: File?, name: String): Boolean {
        return name.endsWith(".mp4");
    }
}
