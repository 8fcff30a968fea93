/*
 * Ignores show errors, shows and clicks; on a reported ad it checks the report fields and then
 * asks AdSlotManager to preload 1030.
 */
package app.wallet

import ObroNo.AdEventListener
import ObroNo.AdRequestChecker
import app.error.AppError
import app.ads.load.AdSlotManager

/**
 * 广告事件监听器
 * 只在 onAdReported 时调用 preload(1030)，其他事件不处理
 */
class NoOpAdListener : AdEventListener {
    override fun onAdShowError(adError: AppError) {
        // 不需要处理
    }
    override fun onAdShown() {
        // 不需要处理
    }
    override fun onAdClicked() {
        // 不需要处理
    }
    override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String){
        // The check runs on uuid, adId and requestId before the preload starts.
        AdRequestChecker.requireParams("", "", uuid, "", "", adId, "", "", requestId)
        AdSlotManager.instanceLazy.preload(1030)
    }
}
