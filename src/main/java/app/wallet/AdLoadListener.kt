/*
 * Handles the result of a reward-ad load for the wallet screen. A loaded ad is shown over the root
 * layout with AdRewardCallback, and a load or a timeout both close the primary dialog.
 */
package app.wallet

import ObroNo.AdFlyweight
import app.ads.load.AdSlotManager
import app.bmi.AdAnalytics
import EvteLin.ToastHelper

/**
 * 功能说明：广告加载监听器，广告就绪后在 WalletActivity 根布局中展示激励广告。
 * 注意事项：加载超时时记录日志并关闭加载框。
 * 输入：广告事件。输出：广告在界面展示。
 */
class AdLoadListener(private val walletActivity: WalletActivity) : app.ads.load.AdLoadListener {
    override fun onAdLoaded(adFlyweight: AdFlyweight) {
        walletActivity.dismissPrimaryDialog()
        adFlyweight.showIn(walletActivity, walletActivity.binding.rootLayout, AdRewardCallback(walletActivity))
    }

    /**
     * On timeout no ad is shown; only the log event and the dialog close happen.
     */
    override fun onAdTimeout() {
        AdAnalytics.logEvent("", "", ToastHelper.instance)
        walletActivity.dismissPrimaryDialog()
    }

}
