/*
 * Draws a guide overlay: a tint covering the whole view, with a rounded-rectangle hole over the
 * video area and an oval hole over the record button. It takes every touch, so only a release
 * inside the button's rectangle reaches clickHighlight. Callers set the two rects; both start
 * empty, so nothing is cut and no tap fires.
 */
package app.ghost.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.sylatec.magi.R
import com.blankj.utilcode.util.SizeUtils

class HighlightView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val bitmapGuideHand = BitmapFactory.decodeResource(resources, R.drawable.ic_guide_hand)
    private val pointGuideHand = PointF(SizeUtils.dp2px(41f).toFloat(), SizeUtils.dp2px(65f).toFloat())
    private val guideMargin = SizeUtils.dp2px(10f)
    private val cornerRadius = SizeUtils.dp2px(6f).toFloat()
    private val textPaint = Paint()
    private var backgroundColor: Int? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        resources.getColor(R.color.color_guide_background, context.theme)
    } else {
        resources.getColor(R.color.color_guide_background)
    }

    var clickHighlight: (() -> Unit)? = null
    var cropVideoRectF: RectF = RectF()
    var cropRecordButton: RectF = RectF()

    private val paint = Paint().apply {
        // XOR of opaque white over the opaque tint gives zero alpha, so shapes drawn with this
        // paint become transparent holes.
        this.xfermode = PorterDuffXfermode(PorterDuff.Mode.XOR)
        this.color = Color.WHITE
        this.style = Paint.Style.FILL
        this.isDither = true
        this.isAntiAlias = true
    }

    init {
        background = null
        setBackgroundColor(Color.TRANSPARENT)
        // A software layer gives the view its own buffer, so XOR clears only this view's tint.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.drawColor(backgroundColor ?: 0)
        canvas?.drawRoundRect(cropVideoRectF, cornerRadius, cornerRadius, paint)
        canvas?.drawOval(cropRecordButton, paint)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_UP) {
            val pointTouch = PointF(event.x, event.y)
            // Tests the oval's bounding rectangle, so taps in its corners also count.
            if(cropRecordButton.contains(pointTouch.x, pointTouch.y)) {
                clickHighlight?.invoke()
            }
        }
        return true
    }
}
