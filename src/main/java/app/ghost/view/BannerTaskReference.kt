package app.ghost.view

import com.sylatec.magi.view.BannerView

/**
 * Wraps a BannerView as a no-argument function that calls its task.
 */
class BannerTaskReference(private val view: BannerView) : () -> Unit {
    override fun invoke() {
        view.task()
    }
}
