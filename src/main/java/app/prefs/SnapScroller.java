package app.prefs;

import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SnapScroller extends PagerSnapHelper {

    public int targetPosition = RecyclerView.NO_POSITION;


    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        final int currentPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        // Below 500 in either direction, the target is the item now closest to the centre.
        if (Math.abs(velocityX) < 500) {
            // 低速滑动时保持当前位置
            View snapView = findSnapView(layoutManager);
            targetPosition = snapView == null ? RecyclerView.NO_POSITION : layoutManager.getPosition(snapView);
            return targetPosition;
        } else {
            if (velocityX > 0) {
                // 向右俩用加速，并 当前该处于的滑动中位置 和 上一次目标位置 相差两个item以上，就直接用目标位置取下一个item
                if (currentPosition - targetPosition >= 2 && targetPosition != RecyclerView.NO_POSITION) {
                    targetPosition = targetPosition + 1;
                } else {
                    // 其他情况取当前位置的下一个item: for a forward fling PagerSnapHelper already
                    // returns the item after the current one.
                    targetPosition = currentPosition;
                }
            } else {
                // 向左滑动取当前位置
                targetPosition = currentPosition;
            }
        }
        return targetPosition;
    }
}
