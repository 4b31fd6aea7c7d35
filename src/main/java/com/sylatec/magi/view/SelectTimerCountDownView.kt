package com.sylatec.magi.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ghost.view.CountDownListener
import app.ghost.view.HideCountDownClickListener
import app.ghost.view.ResetBottomAnimationClickListener
import com.sylatec.magi.R
import unnamed.TimerClickListener

/**
 * The countdown picker: a bottom panel (csl_bottom) offering off / 3 / 5 / 10 / 15 s. count is the
 * choice shown, originCount the last confirmed one; confirming hands count to countDownInterface's
 * host (HideCountDownClickListener).
 */
class SelectTimerCountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    var countDownInterface: CountDownListener? = null

    var originCount = 5

    // seconds to the option's view id, in TimerClickListener's mode order 1..5
    private val options = listOf(
        0 to R.id.tv_off,
        3 to R.id.tv_three_second,
        5 to R.id.tv_five_second,
        10 to R.id.tv_ten_second,
        15 to R.id.tv_fifteen_second
    )

    var count = 5
        set(value) {
            field = value
            for ((seconds, id) in options) {
                findViewById<View>(id).isSelected = seconds == value
            }
        }

    init {
        inflate(context, R.layout.view_select_timer_count_down, this)
        options.forEachIndexed { index, (_, id) ->
            findViewById<View>(id).setOnClickListener(TimerClickListener(index + 1, this))
        }
        findViewById<View>(R.id.ib_cancel).setOnClickListener(TimerClickListener(0, this))
        findViewById<View>(R.id.iv_check).setOnClickListener(HideCountDownClickListener(this))
        // A tap beside the panel closes it.
        setOnClickListener(ResetBottomAnimationClickListener(this))
        isClickable = false
        visibility = View.INVISIBLE
    }

    /** Opens the picker, or closes it as the cancel button does when it is open. */
    fun toggle() {
        if (visibility == View.VISIBLE && isClickable) {
            TimerClickListener(0, this).onClick(this)
            return
        }
        count = originCount
        visibility = View.VISIBLE
        isClickable = true
        // The panel rests below the bottom edge and slides up by its height.
        val panel = findViewById<View>(R.id.csl_bottom)
        ObjectAnimator.ofFloat(panel, "translationY", -panel.height.toFloat()).setDuration(300).start()
    }
}
