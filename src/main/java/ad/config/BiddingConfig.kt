/*
 * Holds a bidding time and an optional list of AdInfo2 entries.
 */
package ad.config

data class BiddingConfig(
    val biddingTime: Int,
    val waterfall: List<AdInfo2>?
)
