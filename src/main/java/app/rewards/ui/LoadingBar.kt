package app.rewards.ui

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

/**
 * One of LoadingDrawable's running dots: a circle of [radius] that moves [size] each frame along the canvas' edges,
 * its [mode] telling the way it goes (1001 right, 1002 down, 1003 left, 1004 up), turning clockwise at a corner.
 */
class LoadingBar {
    var x = 0f
    var y = 0f
    var mode = 1001
    var size = 0f
    var radius = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    fun draw(canvas: Canvas) {
        val right = canvas.width - radius
        val bottom = canvas.height - radius
        when (mode) {
            1001 -> { x += size; if (x >= right) { x = right; mode = 1002 } }
            1002 -> { y += size; if (y >= bottom) { y = bottom; mode = 1003 } }
            1003 -> { x -= size; if (x <= radius) { x = radius; mode = 1004 } }
            else -> { y -= size; if (y <= radius) { y = radius; mode = 1001 } }
        }
        canvas.drawCircle(x, y, radius, paint)
    }
}
