package daystats

import chartdata.ChartEntry

/** A day's steps. */
data class CountEntry(val timeMillis: Long, val count: Int) : ChartEntry {
    override val y: Float get() = count.toFloat()
}

/** A day's figure with decimals (kilometres walked). */
data class LightEntry(val timeMillis: Long, val value: Float) : ChartEntry {
    override val y: Float get() = value
}

/** Centimetres walked in this many steps. */
fun Int.toRatio(): Float = RandomSource.distanceOf(this).toFloat()
