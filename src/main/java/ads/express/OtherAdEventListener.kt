/*
 * Callbacks for another platform's feed ad being shown or clicked.
 */
package ads.express

/**
 * 其他平台信息流广告的事件监听
 */
interface OtherAdEventListener {
    fun onAdShown(expressFeed: ExpressFeed<*>?)
    fun onAdClicked(expressFeed: ExpressFeed<*>?)
}
