package axisx

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import chart.AxisInfo

/** The bottom axis: a label under each entry's bar, given the entry's position. */
class AxisX : AxisInfo() {
    override fun draw(canvas: Canvas, plot: RectF, paint: Paint) {
        val count = entryModel.entries[0].size
        if (count == 0) return
        val slot = plot.width() / count
        paint.textAlign = Paint.Align.CENTER
        for (i in 0 until count) {
            val text = label(i.toFloat())
            canvas.drawText(text, 0, text.length, plot.left + slot * (i + 0.5f), plot.bottom + paint.textSize * 1.2f, paint)
        }
    }
}
