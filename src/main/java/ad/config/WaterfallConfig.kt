/*
 * Wraps a single optional list of AdInfo2 entries.
 */
package ad.config

data class WaterfallConfig(val waterfall: List<AdInfo2>?)
