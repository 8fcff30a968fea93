/*
 * Receives an ad position paired with its non-null feed.
 */
package ads.express

/**
 * 广告位置变化监听
 */
interface FeedPositionListener {
    fun onFeedPositionChanged(adPosition: Int, expressFeed: ExpressFeed<*>)
}
