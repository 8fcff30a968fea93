/*
 * Loads the next ad once an Activity is reported ready, sending slot 1020 to AdShowCallback for
 * display on the wallet screen.
 */
package app.wallet

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ads.load.AdSlotManager
import app.ads.interstitial.ActivityReadyListener

/**
 * 功能说明：Activity就绪监听器，Activity可用时请求下一条广告
 * 输入：Activity可用事件、钱包Activity
 * 输出：请求广告
 */
class ActivityAdRequester(
    private val promo: PromoDialogFragment,
    private val walletActivity: WalletActivity
) : ActivityReadyListener {
    /**
     * The activity passed in is not used. The ad always shows in walletActivity, and promo's
     * lifecycleScope is passed as the coroutine scope.
     */
    override fun onActivityReady(activity: FragmentActivity) {
        AdSlotManager.instance.loadAd(
            1020,
            listener = AdShowCallback(walletActivity),
            scope = promo.lifecycleScope
        )
    }
}
