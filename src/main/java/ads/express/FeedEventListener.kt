/*
 * Receives close and click events for a feed, which may be null.
 */
package ads.express

/**
 * 广告事件监听接口
 */
interface FeedEventListener {
    fun onFeedClosed(expressFeed: ExpressFeed<*>?)
    fun onFeedClicked(expressFeed: ExpressFeed<*>?)
}
