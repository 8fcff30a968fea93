/*
 * Receives ad lifecycle callbacks, from the request start through bidding, loading, showing and
 * reward checks to closing, the end of the flow or an error, each with flat parameters. An
 * implementation is passed to AdConfig as its optional trackListener.
 */
package ads.scheduling

import android.app.Activity

/**
 * Most callbacks share uuid, slotId, modelId, platformId, adId, the waterfall platform and id, and
 * price. onAdShow takes only the slot, the model and the activity. onAdError omits the waterfall
 * fields, names its ad id platformAdId and adds code0 and code1.
 */
interface TrackListener {

    /* 广告展示 */
    fun onAdShow(
        slotId: Int, modelId: Int, showActivity: Activity?,
    )

    /* 广告关闭 */
    fun onAdClose(
        uuid: String, slotId: Int, modelId: Int, platformId: Int, adId: String, waterfallPlatformId: Int, waterfallId: String,
        price: Int,
        result: Int, timeLength: Long, activityTime: Long, showActivity: Activity?, requestId: String,
    )

    /* 广告加载 */
    fun onAdLoad(
        uuid: String, slotId: Int, modelId: Int, platformId: Int, adId: String,
        waterfallPlatformId: Int, waterfallId: String, price: Int, timeLength: Long, requestId: String,
    )

    /* 广告奖励验证 */
    fun onAdRewardVerify(
        uuid: String, slotId: Int, modelId: Int, platformId: Int, adId: String, waterfallPlatformId: Int, waterfallId: String,
        price: Int,
        result: Int, timeLength: Long, contentMap: Map<*, *>?, requestId: String,
    )

    /* 广告竞价开始 */
    fun onAdBid(
        uuid: String, slotId: Int, modelId: Int, platformId: Int, adId: String, waterfallPlatformId: Int, waterfallId: String, price: Int,
    )

    /* 广告发起请求 */
    fun onAdStart(
        uuid: String, slotId: Int, modelId: Int, platformId: Int, adId: String, waterfallPlatformId: Int, waterfallId: String,
        price: Int, timeLength: Long, requestId: String,
    )

    /* 广告流程结束 */
    fun onAdEnd(
        uuid: String, slotId: Int, modelId: Int, platformId: Int, adId: String, waterfallPlatformId: Int, waterfallId: String,
        price: Int,
        result: Int, timeLength: Long,
    )

    /* 广告错误 */
    fun onAdError(
        uuid: String, slotId: Int, modelId: Int, platformId: Int, platformAdId: String, price: Int, code0: Int,
        code1: Int,
    )
}
