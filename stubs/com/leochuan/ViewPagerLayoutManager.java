// Stand-in for leochuan ViewPagerLayoutManager 2.x (not served): a horizontal layout manager that
// centres item `offset / interval` in the RecyclerView; neighbours follow every `interval` px
// (item width + itemSpace, so a negative space overlaps them). Only the members the app calls.
package com.leochuan;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class ViewPagerLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int HORIZONTAL = 0;

    protected final int itemSpace;
    protected int maxVisibleItemCount;
    /** Gap between the items' bottom and the parent's bottom; below 0 the items are centred. */
    protected int distanceToBottom = -1;
    private boolean enableBringCenterToFront;
    private int itemWidth;
    private int itemHeight;
    private int offset;
    private int pendingPosition = RecyclerView.NO_POSITION;

    protected ViewPagerLayoutManager(int itemSpace, int maxVisibleItemCount) {
        this.itemSpace = itemSpace;
        this.maxVisibleItemCount = maxVisibleItemCount;
    }

    /** Draws the centred item above its neighbours. */
    public void setEnableBringCenterToFront(boolean bringToFront) {
        enableBringCenterToFront = bringToFront;
        requestLayout();
    }

    /** Adjusts an item drawn {@code distance} px right (or left, if negative) of the centre. */
    protected abstract void setItemViewProperty(View itemView, float distance, int interval);

    private int interval() {
        return Math.max(1, itemWidth + itemSpace);
    }

    private int maxOffset() {
        return Math.max(0, (getItemCount() - 1) * interval());
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        detachAndScrapAttachedViews(recycler);
        View first = recycler.getViewForPosition(0);
        addView(first);
        measureChildWithMargins(first, 0, 0);
        itemWidth = getDecoratedMeasuredWidth(first);
        itemHeight = getDecoratedMeasuredHeight(first);
        detachAndScrapView(first, recycler);
        if (pendingPosition != RecyclerView.NO_POSITION) {
            offset = pendingPosition * interval();
            pendingPosition = RecyclerView.NO_POSITION;
        }
        offset = Math.max(0, Math.min(offset, maxOffset()));
        fill(recycler);
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        final int interval = interval();
        final float center = (float) offset / interval;
        int first = 0;
        int last = getItemCount() - 1;
        if (maxVisibleItemCount > 0) {
            first = Math.max(first, Math.round(center) - (maxVisibleItemCount - 1) / 2);
            last = Math.min(last, first + maxVisibleItemCount - 1);
        }
        List<Integer> positions = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            int left = (getWidth() - itemWidth) / 2 + i * interval - offset;
            if (left + itemWidth > 0 && left < getWidth()) positions.add(i);
        }
        if (enableBringCenterToFront) {
            // Children are drawn in the order they are added: the centre comes last.
            Collections.sort(positions, new Comparator<Integer>() {
                @Override
                public int compare(Integer a, Integer b) {
                    return Float.compare(Math.abs(b - center), Math.abs(a - center));
                }
            });
        }
        for (int i : positions) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int left = (getWidth() - itemWidth) / 2 + i * interval - offset;
            int top = distanceToBottom < 0 ? (getHeight() - itemHeight) / 2
                    : getHeight() - getPaddingBottom() - itemHeight - distanceToBottom;
            layoutDecoratedWithMargins(view, left, top, left + itemWidth, top + itemHeight);
            setItemViewProperty(view, i * interval - offset, interval);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        // This is always true in this stub, and it has no VERTICAL constant; in the library the
        // answer follows the chosen orientation, and VERTICAL layouts scroll the other way.
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dx == 0) return 0;
        int target = Math.max(0, Math.min(offset + dx, maxOffset()));
        int consumed = target - offset;
        offset = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        recyclerView.smoothScrollBy(position * interval() - offset, 0);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return new PointF(Math.signum(targetPosition * interval() - offset), 0);
    }
}
