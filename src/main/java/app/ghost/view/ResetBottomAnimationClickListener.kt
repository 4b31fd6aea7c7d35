/*
 * Slides the count-down picker's bottom panel back to translation 0 over 300 ms, then hides the
 * picker. Unlike HideCountDownClickListener, it leaves the count, origin and clickability
 * untouched.
 */
package app.ghost.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.ResourceIds
import com.sylatec.magi.view.SelectTimerCountDownView

class ResetBottomAnimationClickListener(private val view: SelectTimerCountDownView) : View.OnClickListener {
    override fun onClick(v: View?) {
        // With one value given, the animator starts from the panel's current translation.
        ObjectAnimator.ofFloat(
            view.findViewById<ConstraintLayout>(ResourceIds.csl_bottom),
            "translationY",
            0f
        ).apply {
            duration = 300
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    view.visibility = View.INVISIBLE
                }

                // Cancel also hides the picker, so an interrupted slide still leaves it invisible.
                override fun onAnimationCancel(animation: Animator?) {
                    view.visibility = View.INVISIBLE
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }
            })
        }.start()
    }
}
