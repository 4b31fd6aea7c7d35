package app.prefs;

import androidx.recyclerview.widget.RecyclerView;

public class SnapScroller extends i.v.c.r_2 {

    public int targetPosition = -1;


    @Override
    public int a(RecyclerView.o_2 layoutManager, int velocityX, int velocityY) {
        final int currentPosition = super.a(layoutManager, velocityX, velocityY);
        // Below 500 in either direction, the last target is reused; before any fast fling that
        // target is -1.
        if (Math.abs(velocityX) < 500) {
            // 低速滑动时保持上一次的目标位置
            return targetPosition;
        } else {
            if (velocityX > 0) {
                // 向右俩用加速，并 当前该处于的滑动中位置 和 上一次目标位置 相差两个item以上，就直接用目标位置取下一个item
                if (currentPosition - targetPosition >= 2 && targetPosition != -1) {
                    targetPosition = targetPosition + 1;
                } else {
                    // 其他情况取当前位置的下一个item
                    targetPosition = currentPosition + 1;
                }
            } else {
                // 向左滑动取当前位置
                targetPosition = currentPosition;
            }
        }
        return targetPosition;
    }
}
