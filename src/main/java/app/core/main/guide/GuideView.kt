package app.core.main.guide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import unnamed.GuideBitmapSupplier

/**
 * First-run hint over the home grid: the "choose an effect" bubble above target and the hand on
 * it. It takes no touches, so a HighlightView under it receives the tap.
 */
class GuideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {
    private val hand by lazy { GuideBitmapSupplier(0, this).invoke() as Bitmap }
    private val chooseBg by lazy { GuideBitmapSupplier(1, this).invoke() as Bitmap }
    var target = RectF()

    override fun onDraw(canvas: Canvas) {
        canvas.drawBitmap(chooseBg, target.centerX() - chooseBg.width / 2, target.top - chooseBg.height, null)
        canvas.drawBitmap(hand, target.centerX(), target.centerY(), null)
    }
}
