package app.ui

import androidx.recyclerview.widget.RecyclerView
import com.sylatec.magi.R
import util.recycler.getSnapPosition

/**
 * Starts the guide video of the item at position, if that item is still the snapped one.
 */
class PlayVideoRunnable(private val dataSource: MainDataSource, private val position: Int) : Runnable {
    override fun run() {
        dataSource.activity.apply {
            if (isFinishing || snapHelper.getSnapPosition(findViewById<RecyclerView>(R.id.effect_recycler)) != position) return
            couldPlayVideo = true
            playVideo()
        }
    }
}
