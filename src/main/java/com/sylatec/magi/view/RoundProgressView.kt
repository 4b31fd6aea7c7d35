/*
 * Draws a circular progress ring with an optional centred percentage. Its colours, widths, style,
 * start angle and text settings are read once from XML attributes at construction. onMeasure
 * derives the centre and radius, and onDraw paints three layers in order with one shared Paint:
 * the base circle, the progress arc and the label. Setting progress clamps the value and triggers
 * a redraw.
 */
package com.sylatec.magi.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.view.View
import com.sylatec.magi.R

class RoundProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {
    private var paint = Paint()
    /**
     * Built on each access in onDraw, from the centre and radius of the latest measure.
     */
    private val oval get() =
        RectF(
            centerX - radius,
            centerY - radius,
            centerX + radius,
            centerY + radius
        )
    private var centerX = 0f
    private var centerY = 0f
    private var radius = 0f

    /** Progress in the range 0..1; values outside are clamped. */
    var progress = 0f
        set(value) {
            // For example, 1.5 stores 1 and -0.2 stores 0.
            field = if (value > 1) {
                1f
            } else if (value < 0) {
                0f
            } else {
                value
            }
            invalidate()
        }
    private var roundColor = 0
    private var roundWidth = 5.0f
    private var progressColor = 0
    private var numColor = 0
    private var progressWidth = 5.0f
    private var style = 0
    private var showNum = true
    private var numSize = 16.0f
    private var startAngle = 0f

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The paint is reset on every draw because the text step below changes its stroke width
        // and style.
        paint.strokeWidth = roundWidth
        paint.color = roundColor
        paint.isAntiAlias = true
        // Style 1 fills the circle and arc; 0 and any other value draw outlines.
        paint.style = when (style) {
            0 -> Paint.Style.STROKE
            1 -> Paint.Style.FILL
            else -> Paint.Style.STROKE
        }
        canvas?.drawCircle(centerX, centerY, radius, paint)

        paint.strokeWidth = progressWidth
        paint.color = progressColor
        val angle = progress * 360
        // Angles run clockwise from three o'clock, so the default start of 90 begins at the
        // bottom. In fill style, useCenter makes the arc a pie wedge.
        canvas?.drawArc(
            oval,
            startAngle,
            angle,
            style == 1, paint
        )

        // Truncates, so 0.456 shows as 45%.
        val value = (progress * 100).toInt()
        if (showNum && value >= 0) {
            paint.strokeWidth = 0f
            paint.style = Paint.Style.FILL
            paint.color = numColor
            paint.textSize = numSize
            paint.textAlign = Paint.Align.CENTER
            val fontMetrics = paint.fontMetrics
            // Shifts the baseline so the text's box is centred vertically. For example, top -20
            // and bottom 5 give 12.5 - 5 = 7.5, so the baseline sits 7.5 px below the centre.
            val dy = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
            canvas?.drawText("${value}%", centerX, centerY + dy, paint)
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        centerX = measuredWidth / 2f
        centerY = measuredHeight / 2f
        // Half the stroke width is subtracted so the ring stays inside the view. For example,
        // 200×100 with roundWidth 10 gives centre (100, 50) and radius 45.
        radius = Math.min(centerX, centerY) - roundWidth / 2
    }

    /**
     * Runs after the field initializers above because it comes after them in the source, so these
     * attribute values replace the defaults.
     */
    init {
        //obtainStyledAttributes获取样式属性
        val obtainStyledAttributes =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.RoundProgressView
            )

        roundColor = obtainStyledAttributes.getColor(R.styleable.RoundProgressView_roundColor, Color.WHITE)
        roundWidth = obtainStyledAttributes.getDimension(R.styleable.RoundProgressView_roundWidth, 5.0f)

        progressColor = obtainStyledAttributes.getColor(R.styleable.RoundProgressView_progressColor, Color.GREEN)
        // With no attribute set, the arc width follows the ring width.
        progressWidth = obtainStyledAttributes.getDimension(R.styleable.RoundProgressView_progressWidth, roundWidth)

        style = obtainStyledAttributes.getInt(R.styleable.RoundProgressView_style, 0)
        startAngle = obtainStyledAttributes.getFloat(R.styleable.RoundProgressView_startAngle, 90f)
        showNum = obtainStyledAttributes.getBoolean(R.styleable.RoundProgressView_showNum, true)
        numSize = obtainStyledAttributes.getDimension(R.styleable.RoundProgressView_numSize, 14F)
        numColor = obtainStyledAttributes.getColor(R.styleable.RoundProgressView_numColor, Color.WHITE)

        // The TypedArray must be recycled once the values are copied out.
        obtainStyledAttributes.recycle()

        //下面是使用字体
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val font = resources.getFont(R.font.gilroy_medium)
            paint.typeface = Typeface.create(font, Typeface.NORMAL)
        }
    }
}
