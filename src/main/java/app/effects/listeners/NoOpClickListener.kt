package app.effects.listeners

import android.view.View

class NoOpClickListener : View.OnClickListener {
    override fun onClick(it: View) {
        // No-op: just do nothing when clicked
    }

    companion object {
        /**
         * JvmField exposes INSTANCE as a static field, so Java callers share one listener.
         */
        @JvmField
        val INSTANCE = NoOpClickListener()
    }
}
