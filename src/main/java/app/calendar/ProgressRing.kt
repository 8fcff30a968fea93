/*
 * A view that draws a light grey full circle and, over it, a green arc starting at the top and
 * going clockwise for the share of progress in level. Setting level or calling setProgress stores
 * the value and asks for a redraw. onDraw then works out the radius and the ratio from the current
 * size and both values.
 */
package app.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring that fills with the steps walked toward the stage's goal ([level]; none left once it is -1). */
class ProgressRing @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var level: Int = 0
        set(value) {
            field = value
            invalidate()
        }
    var progress: Int = 0
        private set

    fun setProgress(steps: Int) {
        progress = steps
        invalidate()
    }

    private val stroke = 10 * resources.displayMetrics.density
    private val trackPaint = ringPaint(Color.LTGRAY)
    private val progressPaint = ringPaint(Color.rgb(0x2E, 0x9E, 0x5B))
    private val bounds = RectF()

    private fun ringPaint(color: Int) = Paint(Paint.ANTI_ALIAS_FLAG).also {
        it.color = color
        it.style = Paint.Style.STROKE
        it.strokeWidth = stroke
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The radius stays one stroke width inside the smaller side, so the outer half of the
        // stroke is not clipped. A view too small for that draws nothing at all.
        val radius = minOf(width, height) / 2f - stroke
        if (radius <= 0f) return
        bounds.set(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius)
        canvas.drawOval(bounds, trackPaint)
        // A level of 0 or below draws the full ring. Otherwise, 3000 steps of a 6000 level give
        // 0.5, a 180-degree arc; progress past the goal or below zero is clamped to 0..1.
        val ratio = if (level > 0) (progress.toFloat() / level).coerceIn(0f, 1f) else 1f
        canvas.drawArc(bounds, -90f, 360f * ratio, false, progressPaint)
    }
}
