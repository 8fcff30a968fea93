/*
 * Turns a reward task's result into UI: both outcomes hide progress and reset guideDismissed, and
 * a reward also shows a dialog and adds one to the ad view count.
 */
package app.wallet

import MidaVio.TaskListener
import ad.detail.keys.StringDecoder
import app.coinreward.CoinRewardDialog
import app.coinreward.RewardDialogFragment

/**
 * 处理奖励结果的回调
 */
class RewardResultCallback(private val fragment: WithdrawActivity) : TaskListener {
    
    /**
     * 错误回调
     * @param code 错误代码
     * @param message 错误消息
     */
    override fun onError(code: Int, message: String) {
        fragment.hideProgress()
        fragment.guideDismissed = false
    }
    
    /**
     * 奖励回调
     * @param rewardCoinNumber 奖励的金币数量
     */
    override fun onReward(rewardCoinNumber: Long) {
        fragment.hideProgress()
        
        // 根据指导对话框是否已关闭，决定奖励对话框的样式和行为
        val rewardDialog = if (fragment.guideDismissed) {
            CoinRewardDialog.Companion.newInstance(rewardCoinNumber.toInt()).apply {
                dismissListener = ActivityReadyCallback(fragment)
            }
        } else {
            RewardDialogFragment.newInstance(
                rewardCoinNumber.toInt(),
                StringDecoder.lookupKey(
                    "",
                    ""
                )
            )
        }
        
        rewardDialog.show(fragment.supportFragmentManager, StringDecoder.lookupKey("", ""))
        
        AdCountManager.incrementAdViewCount()
        // The flag is reset after the dialog is shown, so the next reward uses the non-guide
        // dialog unless the flag is set again.
        fragment.guideDismissed = false
    }
}
