package app.config

import com.sylatec.magi.models.data.AlbumBean
import java.io.File

class AlbumDateComparator<T> : Comparator<T> {

    override fun compare(obj1: T, obj2: T): Int {
        // Negated times sort newest first; missing files read as 0 and go last.
        return compareValues(
            -File((obj1 as AlbumBean).videoUrl).lastModified(),
            -File((obj2 as AlbumBean).videoUrl).lastModified()
        )
    }
}
