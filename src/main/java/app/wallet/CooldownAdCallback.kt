/*
 * Handles the report of an ad that starts a cooldown. After validating the report it closes the
 * loading dialog, pushes TaskState.zeroTime to one day ahead, disables the claim button and stops
 * its pulse animation. It then opens a PromoDialogFragment whose listener loads another ad through
 * ActivityAdRequester. Shown and click events do nothing, and a show error is only logged.
 */
package app.wallet

import ObroNo.AdEventListener
import ObroNo.AdRequestChecker.Companion.requireParams
import app.bmi.AdAnalytics
import app.error.AppError
import app.luckydraw.R
import app.sync.SyncScheduler
import MidaVio.TaskState
import ad.detail.keys.StringDecoder
import datetime.truncateToDay
import EvteLin.ToastHelper

/**
 * 功能说明：冷却广告播放回调，广告上报后进入冷却并弹出提示对话框。
 * 注意事项：记录一天后的时间点，禁用广告按钮并停止其动画；对话框就绪后再请求下一条广告。
 * 输入：回调事件。输出：弹出提示对话框。
 */
class CooldownAdCallback(private val walletActivity: WalletActivity) : AdEventListener {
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
        // zeroTime uses the server clock, not the device's: the day-truncated server time plus
        // 86400000 ms (one day). A truncated value T gives T + 86400000 whatever the hour within
        // that day.
        TaskState.instance.zeroTime = SyncScheduler.instance.getServerTimeMillis().truncateToDay() + 86400000
        walletActivity.binding.claimButton.setImageResource(R.drawable.disabled_icon)
        walletActivity.binding.claimButton.isEnabled = false
        walletActivity.pulseAnimator.end()
        // The dialog hands itself to ActivityAdRequester, so the follow-up ad load gets this
        // dialog's lifecycleScope.
        PromoDialogFragment().apply {
            dismissListener = ActivityAdRequester(this, walletActivity)
        }.show(walletActivity.supportFragmentManager, StringDecoder.decode("", ""))
    }
}
