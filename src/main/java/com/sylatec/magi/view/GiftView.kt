package com.sylatec.magi.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.ghost.view.DelayedTaskRunnable
import app.ghost.view.GiftViewTaskReference
import com.sylatec.magi.R

/**
 * The gift button of the home pages. While attached it shakes every few seconds to draw the eye.
 */
class GiftView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {
    private val step = DelayedTaskRunnable(GiftViewTaskReference(this))

    init {
        setImageResource(R.drawable.ic_gift)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        postDelayed(step, SHAKE_INTERVAL)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(step)
        super.onDetachedFromWindow()
    }

    /**
     * One shake, then the next one is scheduled.
     */
    fun task() {
        ObjectAnimator.ofFloat(this, "rotation", 0f, -15f, 15f, -15f, 15f, 0f).setDuration(600).start()
        postDelayed(step, SHAKE_INTERVAL)
    }

    companion object {
        const val SHAKE_INTERVAL = 3000L
    }
}
