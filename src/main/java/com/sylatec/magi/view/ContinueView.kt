/*
 * Inflates view_continue into itself and has setters for its two texts and its pulse. The pulse is
 * an ObjectAnimator that scales the whole view. It is kept in one field, so a new setting or
 * leaving the window can cancel it.
 */
package com.sylatec.magi.view

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.sylatec.magi.R

/**
 * The continue button of the purchase screens: a button text, an optional sub text under it
 * (hidden while empty) and an optional pulsing animation that draws the eye to it.
 */
class ContinueView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {

    private var pulse: ValueAnimator? = null

    init {
        View.inflate(context, R.layout.view_continue, this)
    }

    fun setButtonText(text: String) {
        findViewById<TextView>(R.id.tv_continue_top).text = text
    }

    fun setSubText(text: String) {
        val subText = findViewById<TextView>(R.id.tv_continue_bottom)
        subText.text = text
        subText.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }

    fun setShowSplashAnimation(show: Boolean) {
        // Any running pulse is cancelled first, so repeated calls never stack two animators on the
        // same scale properties.
        pulse?.cancel()
        pulse = if (show) {
            ObjectAnimator.ofPropertyValuesHolder(
                this,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.05f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.05f)
            ).apply {
                // The view grows to 105% over 600 ms and shrinks back in reverse, forever, so one
                // full pulse takes 1.2 s.
                duration = 600
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
                start()
            }
        } else null
    }

    /**
     * Without this, the infinite animator would keep running and holding this view after it leaves
     * the screen.
     */
    override fun onDetachedFromWindow() {
        pulse?.cancel()
        super.onDetachedFromWindow()
    }
}
