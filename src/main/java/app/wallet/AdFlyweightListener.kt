/*
 * Plays a loaded reward video inside the WalletActivity's ad container and, once the video reports
 * its reward, asks WalletManager to withdraw the tier the adapter has selected. The primary dialog
 * closes as soon as loading ends, whether the ad loaded or timed out. The hint dialog stays up
 * until the ad fails, no tier is selected or the withdraw answers.
 */
package app.wallet

import EvteLin.ToastHelper
import EvteLin.roundFloat
import MidaVio.TaskState
import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import ObroNo.AdRequestChecker
import ad.detail.keys.StringDecoder
import app.ads.load.AdLoadListener
import app.bmi.AdAnalytics
import app.error.AppError

/** The withdraw's reward video on the wallet screen: once it is watched, the selected item is withdrawn at the server. */
class AdFlyweightListener(private val walletActivity: WalletActivity) : AdLoadListener {
    override fun onAdLoaded(adFlyweight: AdFlyweight) {
        walletActivity.dismissPrimaryDialog()
        adFlyweight.show(walletActivity, walletActivity.binding.adContainer, object : AdEventListener {
            override fun onAdShown() {}

            override fun onAdClicked() {}

            override fun onAdShowError(adError: AppError) {
                walletActivity.dismissHintDialog()
                AdAnalytics.report("", "", ToastHelper)
            }

            override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
                AdRequestChecker.requireParams("", "", uuid, "", "", adId, "", "", requestId)
                // The tier is read from the adapter's selectedPosition at reward time, so a null
                // item ends the flow with the hint dialog closed and the failure reported.
                val item = walletActivity.adapter.getItem(walletActivity.adapter.selectedPosition)
                if (item == null) {
                    walletActivity.dismissHintDialog()
                    AdAnalytics.report("", "", ToastHelper)
                    return
                }
                WalletManager.requestWithdraw(item) { error, data ->
                    walletActivity.dismissHintDialog()
                    if (error == WithdrawErrorCode.SUCCESS) {
                        // Success shows the paid cash divided by TaskState.progress, rounded to
                        // one decimal, in an AnimatedMessageDialog; any other code goes to
                        // AdAnalytics.report instead.
                        AnimatedMessageDialog.newInstance((data.cash / TaskState.progress).roundFloat(1).toString())
                            .show(walletActivity.supportFragmentManager, StringDecoder.decodeKey("", ""))
                    } else {
                        AdAnalytics.report("", "", ToastHelper)
                    }
                }
            }
        })
    }

    override fun onAdTimeout() {
        walletActivity.dismissPrimaryDialog()
        AdAnalytics.report("", "", ToastHelper)
    }
}
