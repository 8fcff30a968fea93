/*
 * A pill-shaped drawable whose fill colour follows a state number. While it runs, a white
 * 270-degree arc spins near its left end. There is no timer: each draw while running asks for the
 * next draw.
 */
package RalneRio

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.SystemClock

// LoadingButton's background: a rounded block coloured by the button's state (1 enabled, 2 touched, 3 disabled)
// with a white arc that turns while loading runs
class LoadingDrawable : Drawable(), Animatable {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var state = 1
    /**
     * -1 means stopped. Any other value is the uptime when the spin started, read by isRunning and
     * draw.
     */
    private var startedAt = -1L

    fun setState(state: Int) {
        this.state = state
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        val box = RectF(bounds)
        paint.style = Paint.Style.FILL
        paint.color = when (state) { 2 -> Color.rgb(0xC2, 0x5E, 0x00); 3 -> Color.GRAY; else -> Color.rgb(0xFF, 0x8A, 0x00) }
        canvas.drawRoundRect(box, box.height() / 2, box.height() / 2, paint)
        if (!isRunning) return
        // The arc's circle has a radius of a quarter of the height, centred vertically and
        // spanning left+r to left+3r.
        val r = box.height() / 4
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = r / 3
        paint.color = Color.WHITE
        // The arc makes one turn per second. 250 ms after start it is at 90 degrees, and the angle
        // keeps growing past 360.
        val angle = (SystemClock.uptimeMillis() - startedAt) * 360f / 1000f
        canvas.drawArc(RectF(box.left + r, box.centerY() - r, box.left + 3 * r, box.centerY() + r), angle, 270f, false, paint)
        invalidateSelf()
    }

    override fun start() {
        startedAt = SystemClock.uptimeMillis()
        invalidateSelf()
    }

    override fun stop() {
        startedAt = -1L
        invalidateSelf()
    }

    override fun isRunning(): Boolean = startedAt >= 0

    override fun setAlpha(alpha: Int) { paint.alpha = alpha }

    override fun setColorFilter(colorFilter: ColorFilter?) { paint.colorFilter = colorFilter }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
