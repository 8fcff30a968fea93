/*
 * Immutable value holding a strategy code, an interval, daily and hourly caps, and a weight.
 */
package app.dravovex

data class AdFrequencyRule(
    val adValidStrategy: Int,
    val interval: Int,
    val dayLimit: Int,
    val hourLimit: Int,
    val weight: Int
)
