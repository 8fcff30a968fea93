package formatter

import chart.AxisInfo

/** Writes an axis label for a value. */
interface ValueFormatter {
    fun formatChartValue(value: Float, axis: AxisInfo): CharSequence
}
