/*
 * Handles clicks inside the countdown-timer selector. The mode chosen at construction decides
 * whether a click closes the bottom panel or stores one of five fixed countdown lengths on the
 * target view.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.view.View;

import app.ids.ResourceIds;

import com.sylatec.magi.view.SelectTimerCountDownView;

public final class TimerClickListener implements View.OnClickListener {
    // Selects the action: 0 closes the panel, 1..5 pick a countdown length.
    public final int mode;

    public final Object target;

    public TimerClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Only the end value is given, so translationY animates from its current offset
                // back to 0 over 300 ms.
                ObjectAnimator valueAnimator = ObjectAnimator.ofFloat(((SelectTimerCountDownView) this.target).findViewById(ResourceIds.csl_bottom), "translationY", 0.0F);
                valueAnimator.setDuration(300L);
                valueAnimator.start();
                ((SelectTimerCountDownView) this.target).setCount(((SelectTimerCountDownView) this.target).getOriginCount());
                ((SelectTimerCountDownView) this.target).setClickable(false);
                return;
            case 1:
                ((SelectTimerCountDownView) this.target).setCount(0);
                return;
            case 2:
                ((SelectTimerCountDownView) this.target).setCount(3);
                return;
            case 3:
                ((SelectTimerCountDownView) this.target).setCount(5);
                return;
            case 4:
                ((SelectTimerCountDownView) this.target).setCount(10);
                return;
            case 5:
                ((SelectTimerCountDownView) this.target).setCount(15);
                return;
        }
        // Any mode outside 0 to 5 throws NullPointerException.
        throw null;
    }
}
