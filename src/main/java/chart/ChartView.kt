/*
 * Draws the first series of a data set as bars inside a padded plot area, then lets the two axis
 * objects draw their labels over it. Setting data hands the same set to both axes and asks for a
 * redraw. onDraw scales each entry between the set's minY and maxY.
 */
package chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import axisx.AxisX
import axisy.AxisY
import chartdata.ChartDataSet

/** A bar chart of one data set, the values up the left axis and the entries along the bottom one. */
class ChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val xAxis: AxisInfo = AxisX()
    val yAxis: AxisInfo = AxisY()

    var data: ChartDataSet? = null
        set(value) {
            field = value
            // A null set leaves the axes holding the previous set; only this view stops drawing.
            if (value != null) {
                xAxis.entryModel = value
                yAxis.entryModel = value
            }
            invalidate()
        }

    private val density = resources.displayMetrics.density
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0x2E, 0x9E, 0x5B) }
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY; textSize = 10 * density }
    private val plot = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val set = data ?: return
        val series = set.entries[0]
        if (series.isEmpty()) return
        plot.set(48 * density, 8 * density, width - 8 * density, height - 20 * density)
        // A flat or inverted range becomes 1 so the division stays finite; e.g. all values 5 with
        // minY 5 gives ratio 0 and empty bars.
        val span = (set.maxY - set.minY).takeIf { it > 0f } ?: 1f
        val slot = plot.width() / series.size
        series.forEachIndexed { i, entry ->
            val ratio = ((entry.y - set.minY) / span).coerceIn(0f, 1f)
            // Each bar fills the middle 60% of its slot: with a 100 px slot it starts 20 px in and
            // is 60 px wide.
            val left = plot.left + slot * i + slot * 0.2f
            canvas.drawRect(left, plot.bottom - plot.height() * ratio, left + slot * 0.6f, plot.bottom, barPaint)
        }
        xAxis.draw(canvas, plot, labelPaint)
        yAxis.draw(canvas, plot, labelPaint)
    }
}
