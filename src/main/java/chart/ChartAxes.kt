package chart

/** The value range that the next data set is drawn in; without one a set spans 0 to its largest value. */
object ChartAxes {
    private var range: Pair<Float, Float>? = null

    fun initParams(minY: Float, maxY: Float) {
        range = minY to maxY
    }

    internal fun takeRange(): Pair<Float, Float>? = range.also { range = null }
}
