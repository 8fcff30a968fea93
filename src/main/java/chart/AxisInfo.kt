package chart

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import chartdata.ChartDataSet
import formatter.DefaultValueFormatter
import formatter.ValueFormatter

/** An axis of a chart: the data set it labels and the formatter that writes each label. */
abstract class AxisInfo {
    var entryModel: ChartDataSet = ChartDataSet(emptyList())
    private var valueFormatter: ValueFormatter = DefaultValueFormatter()

    fun setFormatter(formatter: ValueFormatter) {
        valueFormatter = formatter
    }

    fun label(value: Float): CharSequence = valueFormatter.formatChartValue(value, this)

    /** Draws the labels beside [plot], the area the bars fill. */
    abstract fun draw(canvas: Canvas, plot: RectF, paint: Paint)
}
