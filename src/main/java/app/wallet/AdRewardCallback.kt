/*
 * Reacts to a rewarded ad's playback events. Shown and click events are ignored, and a show error
 * is only logged. A reported ad has its identifiers validated, then closes the loading dialog,
 * shows a hint and starts a task in TaskState with the ad's details.
 */
package app.wallet

import ObroNo.AdEventListener
import ObroNo.AdRequestChecker.Companion.requireParams
import app.bmi.AdAnalytics
import app.error.AppError
import app.model.AdEvent
import MidaVio.TaskState
import ad.detail.keys.StringDecoder
import EvteLin.ToastHelper

/**
 * 功能说明：激励广告播放回调，广告上报后关闭加载框、显示提示并记录任务事件。
 * 注意事项：展示失败时只记录日志。
 * 输入：回调事件。输出：提示文字与任务事件。
 */
class AdRewardCallback(private val walletActivity: WalletActivity) : AdEventListener {
    override fun onAdShown() {}

    override fun onAdClicked() {}

    override fun onAdShowError(adError: AppError) {
        AdAnalytics.logEvent("", "", ToastHelper.instance)
    }

    override fun onAdReported(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String,
    ) {
        // The report's uuid, adId and requestId are checked with requireParams before any dialog,
        // hint or task state changes.
        requireParams(
            "",
            "",
            uuid,
            "",
            "",
            adId,
            "",
            "",
            requestId
        )
        walletActivity.dismissPrimaryDialog()
        walletActivity.showHint(StringDecoder.decode("", ""))
        // The AdEvent carries every reported field except requestId, which is only used in the
        // check above.
        TaskState.instance.startTaskAt(
            StringDecoder.decode("", ""),
            AdEvent(uuid, slotId, platformId, adId, price, adActivityTime)
        )
    }
}
