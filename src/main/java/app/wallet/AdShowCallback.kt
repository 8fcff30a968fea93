/*
 * Shows a loaded ad over the wallet's root layout with a null event listener, so its playback
 * reaches no callback here; a timeout is ignored.
 */
package app.wallet

import ObroNo.AdFlyweight
import app.ads.load.AdSlotManager

/**
 * 功能说明：广告就绪后的展示回调，在根布局展示广告。
 * 注意事项：广告就绪后调用展示方法，超时不做处理。
 * 输入：广告就绪事件。输出：广告在界面展示。
 */
class AdShowCallback(private val walletActivity: WalletActivity) : app.ads.load.AdLoadListener {
    override fun onAdLoaded(adFlyweight: AdFlyweight) {
        adFlyweight.showIn(walletActivity, walletActivity.binding.rootLayout, null)
    }

    override fun onAdTimeout() {}
}
