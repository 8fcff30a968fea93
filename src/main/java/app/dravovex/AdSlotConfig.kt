/*
 * Slot-wide settings, with three nullable fields and optional per-page AdFrequencyRule entries
 * keyed by string.
 */
package app.dravovex

data class AdSlotConfig(
    val adValidStrategy: Int,
    val interval: Int,
    val unLockInterval: Int?,
    val ignoreGlobalInterval: Int?,
    val pages: Map<String, AdFrequencyRule>?
)
