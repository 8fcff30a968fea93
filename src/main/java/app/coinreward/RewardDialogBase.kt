/*
 * Base for binding dialogs that hold an optional RewardListener, settable through
 * assignRewardListener or directly; null is allowed.
 */
package app.coinreward

import androidx.viewbinding.ViewBinding
import app.ads.interstitial.BindingDialogFragment

abstract class RewardDialogBase<VB : ViewBinding> : BindingDialogFragment<VB>() {
    var rewardListener: RewardListener? = null

    fun assignRewardListener(onRewardListener: RewardListener?) {
        rewardListener = onRewardListener
    }

}
