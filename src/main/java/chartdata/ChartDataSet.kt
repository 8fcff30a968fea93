package chartdata

import chart.ChartAxes

/** A value that a chart draws, as a bar of this height. */
interface ChartEntry {
    val y: Float
}

/**
 * One series of entries in their order, as the axes see it (entries[0]). Its value range is the one that
 * ChartAxes was given before it was made, else 0 to its largest value.
 */
class ChartDataSet(series: List<ChartEntry>) {
    val entries: List<List<ChartEntry>> = listOf(series)
    val minY: Float
    val maxY: Float

    init {
        val range = ChartAxes.takeRange()
        minY = range?.first ?: 0f
        maxY = range?.second ?: (series.maxOfOrNull { it.y } ?: 0f)
    }
}
