/*
 * Draws TICKS + 1 right-aligned labels left of the plot, evenly spaced from minY at its bottom to
 * maxY at its top; with TICKS 4, minY 0 and maxY 100 they read 0, 25, 50, 75, 100.
 */
package axisy

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import chart.AxisInfo

/** The left axis: labels at [TICKS] even steps of the data set's value range. */
class AxisY : AxisInfo() {
    override fun draw(canvas: Canvas, plot: RectF, paint: Paint) {
        val min = entryModel.minY
        val max = entryModel.maxY
        paint.textAlign = Paint.Align.RIGHT
        for (i in 0..TICKS) {
            val value = min + (max - min) * i / TICKS
            val y = plot.bottom - plot.height() * i / TICKS
            val text = label(value)
            canvas.drawText(text, 0, text.length, plot.left - paint.textSize / 2, y + paint.textSize / 3, paint)
        }
    }

    companion object {
        const val TICKS = 4
    }
}
