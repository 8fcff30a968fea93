/*
 * Holds one ad slot's id, name, flags and its optional bidding, price and waterfall
 * configurations.
 */
package ad.config

data class AdSlot2(
    val slotId: Int,
    val slotName: String,
    val enable: Int,
    val globalTime: Int,
    val biddingAd: BiddingConfig?,
    val priceAd: ParallelConfig?,
    val waterfallAd: WaterfallConfig?
)
