/*
 * Custom view that draws a single dashed line through its center, either across its full width or
 * down its full height. Dash length, gap, stroke width, color and orientation are read from the
 * DashedLineView styled attributes only when the constructor receives an AttributeSet. The Paint
 * is built lazily from those fields on first use, so changing them after the first draw does not
 * change the line.
 */
package RalneRio

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.R

class DashedLineView : View {
    var dashLength = 0
    var gapLength = 0
    var strokeWidth = 0
    var lineColor = 0
    var orientation = 0
    var horizontalOrientation = 0
    var lineCount = 1
    /**
     * Runs on the first read of paint, normally the first onDraw; the field values at that moment
     * are copied into the Paint.
     */
    val paintLazy = lazy {
        Paint().apply {
            isAntiAlias = true
            color = lineColor
            style = Paint.Style.STROKE
            strokeWidth = this@DashedLineView.strokeWidth.toFloat()
            pathEffect = DashPathEffect(floatArrayOf(dashLength.toFloat(), gapLength.toFloat()), 0f)
        }
    }
    val paint: Paint by paintLazy

    constructor(context: Context) : super(context) {
        initAttrs(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttrs(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttrs(context, attrs)
    }

    fun initAttrs(context: Context?, attrs: AttributeSet?) {
        // With null attrs every field keeps its initial value: dash, gap, stroke width and color
        // 0, and horizontal orientation.
        attrs?.let { attr ->
            val typedArray = context?.obtainStyledAttributes(attr, R.styleable.DashedLineView)
            typedArray?.let {
                dashLength = it.getDimensionPixelSize(R.styleable.DashedLineView_dashLength, 5)
                gapLength = it.getDimensionPixelSize(R.styleable.DashedLineView_gapLength, 5)
                strokeWidth = it.getDimensionPixelSize(R.styleable.DashedLineView_strokeWidth, 3)
                lineColor = it.getColor(R.styleable.DashedLineView_lineColor, Color.BLACK)
                // Defaults to horizontalOrientation (0); any other stored value takes the vertical
                // branch in onDraw.
                orientation = it.getInt(R.styleable.DashedLineView_orientation, horizontalOrientation)
                it.recycle()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        val width: Float = getWidth().toFloat()
        val height: Float = getHeight().toFloat()
        if (orientation == horizontalOrientation) {
            // Example: in a 20 px tall view the line runs at y = 10.
            val y = 0.5f * height
            canvas.drawLine(0.0f, y, width, y, paint)
        } else {
            val x = 0.5f * width
            canvas.drawLine(x, 0.0f, x, height, paint)
        }
    }
}
