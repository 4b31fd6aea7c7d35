// Stand-in for leochuan ViewPagerLayoutManager 2.x (not served): the gallery variant, turning each
// item about its vertical axis by `angle` per interval from the centre and fading it to `minAlpha`.
package com.leochuan;

import android.content.Context;
import android.view.View;

public class GalleryLayoutManager extends ViewPagerLayoutManager {

    private final float angle;
    private final float minAlpha;
    private final boolean rotateFromEdge;

    public GalleryLayoutManager(Builder builder) {
        super(builder.itemSpace, builder.maxVisibleItemCount);
        this.angle = builder.angle;
        this.minAlpha = builder.minAlpha;
        this.rotateFromEdge = builder.rotateFromEdge;
        this.distanceToBottom = builder.distanceToBottom;
    }

    @Override
    protected void setItemViewProperty(View itemView, float distance, int interval) {
        float fraction = Math.max(-1f, Math.min(1f, distance / interval));
        itemView.setPivotX(rotateFromEdge ? (fraction > 0 ? 0 : itemView.getWidth()) : itemView.getWidth() / 2f);
        itemView.setRotationY(-angle * fraction);
        itemView.setAlpha(1f - (1f - minAlpha) * Math.abs(fraction));
    }

    public static class Builder {
        private final int itemSpace;
        private int maxVisibleItemCount = -1;
        private float angle = 30f;
        private float minAlpha = 1f;
        private boolean rotateFromEdge;
        private int distanceToBottom = -1;

        public Builder(Context context, int itemSpace) {
            this.itemSpace = itemSpace;
        }

        public Builder setMaxVisibleItemCount(int maxVisibleItemCount) {
            this.maxVisibleItemCount = maxVisibleItemCount;
            return this;
        }

        /** Only {@link ViewPagerLayoutManager#HORIZONTAL} is laid out. */
        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setRotateFromEdge(boolean rotateFromEdge) {
            this.rotateFromEdge = rotateFromEdge;
            return this;
        }

        public Builder setMinAlpha(float minAlpha) {
            this.minAlpha = minAlpha;
            return this;
        }

        public Builder setAngle(float angle) {
            this.angle = angle;
            return this;
        }

        public Builder setDistanceToBottom(int distanceToBottom) {
            this.distanceToBottom = distanceToBottom;
            return this;
        }
    }
}
