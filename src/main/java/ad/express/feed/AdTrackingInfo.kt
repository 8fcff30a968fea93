/*
 * Holds one ad's position, slot ids, transaction type and page codes.
 */
package ad.express.feed

data class AdTrackingInfo(
    val bucPositionId: Int,
    val feedSlotId: String?,
    val adSlotId: String?,
    val transactionType: Int,
    val pageCode: Int,
    val prePageCode: Int
)
