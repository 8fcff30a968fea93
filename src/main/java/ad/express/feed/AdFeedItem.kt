/*
 * Holds one feed ad and its row type; getItemType returns feedItemType for adapter dispatch.
 */
package ad.express.feed

import ads.express.ExpressFeed
import entity.MultiItemEntity

data class AdFeedItem(
    var feedData: ExpressFeed<*>?,
    val feedItemType: Int,
    var alreadyShown: Boolean = false
) : MultiItemEntity {
    override fun getItemType(): Int = feedItemType
}
