/*
 * Confirms the count-down picker's choice. If the picker has a listener, the chosen count goes to
 * the recording screen and to preferences, and that screen's tick stream is rebuilt. The count
 * then becomes the picker's origin, and the bottom panel slides back over 300 ms before the picker
 * is hidden. The listener must be a RecordActivity.TimerCountDownListener, or the cast throws.
 */
package app.ghost.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.ResourceIds
import app.prefs.AppPreferences
import app.prefs.timerCountDown
import app.purchase.ui.LongMapperFunction
import app.purchase.ui.RecordActivity
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.sylatec.magi.view.SelectTimerCountDownView
import java.util.concurrent.TimeUnit

class HideCountDownClickListener(private val view: SelectTimerCountDownView) : View.OnClickListener {
    override fun onClick(v: View?) {
        view.countDownInterface?.let {
            val count = view.count
            val activity = (it as RecordActivity.TimerCountDownListener).host
            // Stores the chosen count on the recording screen and restarts its count-down
            activity.countDownSeconds = count + 1
            AppPreferences.timerCountDown = activity.countDownSeconds
            // Emits 0 up to countDownSeconds - 1, the first tick at once and then one per second:
            // count 3 gives 4 ticks, 0 to 3. The stream is cold, so ticking starts only on
            // subscription, and the binding ends it at PAUSE.
            activity.countDownStream = Flowable.intervalRange(0L, activity.countDownSeconds.toLong(), 0L, 1L, TimeUnit.SECONDS)
                .map(LongMapperFunction(it))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent<Int>(ActivityEvent.PAUSE))
        }
        view.originCount = view.count
        ObjectAnimator.ofFloat(
            view.findViewById<ConstraintLayout>(ResourceIds.csl_bottom),
            "translationY",
            0f
        ).apply {
            duration = 300
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                }

                // A cancel also ends the animator, so either way the picker finishes invisible and
                // ignores clicks.
                override fun onAnimationEnd(animation: Animator?) {
                    view.isClickable = false
                    view.visibility = View.INVISIBLE
                }

                override fun onAnimationCancel(animation: Animator?) {
                    view.isClickable = false
                    view.visibility = View.INVISIBLE

                }

                override fun onAnimationRepeat(animation: Animator?) {
                }
            })
        }.start()
    }
}
