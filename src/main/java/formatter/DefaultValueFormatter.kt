package formatter

import chart.AxisInfo

/** Whole values without decimals, others as they are. */
class DefaultValueFormatter : ValueFormatter {
    override fun formatChartValue(value: Float, axis: AxisInfo): CharSequence =
        if (value == value.toInt().toFloat()) value.toInt().toString() else value.toString()
}
