package app.ghost.view

import com.sylatec.magi.view.GiftView

/**
 * Wraps a GiftView as a no-argument function that calls its task.
 */
class GiftViewTaskReference(private val view: GiftView) : () -> Unit {
    override fun invoke() {
        view.task()
    }
}
