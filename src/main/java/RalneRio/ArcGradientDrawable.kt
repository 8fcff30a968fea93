package RalneRio

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * Custom drawable: rectangular background whose bottom edge is a
 * quadratic Bézier curve bulging down to the bottom center.
 *
 * Gradient direction: top → bottom (vertical).
 * Computes even color stops when more than one color is given.
 *
 * @property arcHeight Arc depth in pixels (how far the curve dips below the rectangle)
 * @property bgColor Background colors — 1 for solid, 2+ for vertical gradient
 */
class ArcGradientDrawable(private val arcHeight: Int, private vararg val bgColor: Int) : Drawable() {

    /** Evenly distributed gradient stops. */
    fun stops(): FloatArray = when {
        bgColor.size < 2 -> floatArrayOf(1.0f)
        else -> {
            val step = 1.0f / (bgColor.size - 1)
            buildList { for (i in 0 until bgColor.size - 1) add(i * step); add(1.0f) }
                .toFloatArray()
        }
    }

    override fun draw(canvas: Canvas) {
        val w = bounds.width()
        val H = bounds.height()
        val p = Paint().apply {
            isAntiAlias = true
            if (bgColor.size == 1) color = bgColor[0]
            else shader = LinearGradient(0f, 0f, 0f, H.toFloat(), bgColor, stops(), Shader.TileMode.CLAMP)
            style = Paint.Style.FILL
        }

        // Top flat rectangle
        canvas.drawRect(Rect(0, 0, w, H - arcHeight), p)

        // Bottom arc — quadratic Bézier bulging down to the bottom center
        val path = Path().apply {
            moveTo(0f, (H - arcHeight).toFloat())
            quadTo((w / 2).toFloat(), H.toFloat(), w.toFloat(), (H - arcHeight).toFloat())
        }
        canvas.drawPath(path, p)
    }

    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
