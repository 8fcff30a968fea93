/*
 * Reads display eCPM details from a supported ad's mediation manager into a string-keyed map. A
 * when-expression picks the info source by ad type, then one map is filled from it. Unsupported
 * types or null info give an empty map, and any exception gives null.
 */
package ads.bidding

import ad.detail.keys.StringDecoder
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/**
 * 按广告对象类型取出穿山甲聚合的展示 eCPM 信息，拼成键值对 Map。
 * 不支持的类型返回空 Map；提取过程中出现任何异常时返回 null。
 */
object EcpmInfoExtractor {

    // 从某个广告位数据对象中把 eCPM 信息拼成一个小型“报表”映射
    fun buildEcpmMap(adObject: Any?): Map<String, Any?>? {
        // runCatching turns any exception, whether from StringDecoder or the SDK getters, into a
        // null result.
        return runCatching {
            // The first matching type wins; any other object, including null, gives null info.
            val info = when (adObject) {
                is CSJSplashAd           -> adObject.mediationManager.showEcpm
                is TTFullScreenVideoAd   -> adObject.mediationManager.showEcpm
                is TTRewardVideoAd -> adObject.mediationManager.showEcpm
                is TTNativeExpressAd            -> adObject.mediationManager.showEcpm
                is TTFeedAd                      -> adObject.mediationManager.showEcpm
                else                            -> null
            }

            // With capacity 8 and the default 0.75 load factor, up to six entries fit without
            // resizing.
            HashMap<String, Any?>(8).apply {
                info?.let {
                    put(StringDecoder.lookupKey("", ""), it.sdkName)
                    put(StringDecoder.lookupKey("", ""), it.slotId)
                    put(StringDecoder.lookupKey("", ""), it.ecpm)
                    put(StringDecoder.lookupKey("", ""), it.requestId)
                    put(StringDecoder.lookupKey("", ""), it.reqBiddingType)
                    // The media extra entry is added only when the object is also a TTNativeAd.
                    if (adObject is TTNativeAd) {
                        put(StringDecoder.lookupKey("", ""), adObject.mediaExtraInfo)
                    }
                }
            }
        }.getOrNull()    // 把运行时异常全部吃掉，返回 null
    }

    // KEY 常量
    @JvmField
    val KEY_SDK_NAME = StringDecoder.lookupKey("", "")
    @JvmField
    val KEY_SLOT_ID = StringDecoder.lookupKey("", "")
    @JvmField
    val KEY_ECPM = StringDecoder.lookupKey("", "")
    @JvmField
    val KEY_REQUEST_ID = StringDecoder.lookupKey("", "")
    @JvmField
    val KEY_BIDDING_TYPE = StringDecoder.lookupKey("", "")
}
