/*
 * Orders albums newest first by negating each video file's last-modified time, so missing files
 * (time 0) sort last.
 */
package app.config

import com.sylatec.magi.models.data.AlbumBean
import java.io.File

class AlbumDateComparator : Comparator<AlbumBean> {

    override fun compare(obj1: AlbumBean, obj2: AlbumBean): Int {
        return compareValues(
            -File(obj1.videoUrl).lastModified(),
            -File(obj2.videoUrl).lastModified()
        )
    }
}
