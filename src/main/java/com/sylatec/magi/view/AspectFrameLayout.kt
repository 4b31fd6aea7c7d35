/*
 * Shrinks one side of the box it is given, so its children are laid out at aspectRatio. The setter
 * asks for a new layout only when the value really changes. onMeasure passes EXACTLY specs of the
 * fitted size on to FrameLayout.
 */
package com.sylatec.magi.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A FrameLayout that keeps a width / height ratio inside the space it is given; 0 keeps the given
 * size.
 */
class AspectFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var aspectRatio: Float = 0f
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // A ratio of 0 or less, or a zero side, falls back to plain FrameLayout measuring.
        if (aspectRatio <= 0f || width == 0 || height == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        var newWidth = width
        var newHeight = height
        // If the box is wider than the ratio, the height is kept and the width narrowed; otherwise
        // the width is kept and the height cut. For example, 1080x1920 at ratio 16/9: 0.5625 is
        // less than 1.78, so the height becomes 1080 / 1.78 = 607.
        if (width.toFloat() / height > aspectRatio) {
            newWidth = (height * aspectRatio).toInt()
        } else {
            newHeight = (width / aspectRatio).toInt()
        }
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY)
        )
    }
}
