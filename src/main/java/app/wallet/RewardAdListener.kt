/*
 * Handles reward ad events on the withdraw screen: it tracks shows and clicks while the activity
 * allows it, and turns a reported ad into a reward request.
 */
package app.wallet

import EvteLin.ToastHelper
import ad.detail.keys.StringDecoder
import androidx.lifecycle.lifecycleScope
import ObroNo.AdEventListener
import ObroNo.AdRequestChecker
import app.ads.load.AdSlotManager
import app.analytics.EventTracker
import core.R
import app.bmi.AdAnalytics
import app.error.AppError
import MidaVio.TaskReporter

class RewardAdListener(private val fragment: WithdrawActivity) : AdEventListener {
    override fun onAdShown(){
        // onAdShowError clears this flag, so later shows and clicks go untracked until the flag is
        // set again.
        if(WithdrawActivity.accessShouldTrackAd(fragment)) EventTracker.trackImpression(StringDecoder.lookupKey("", ""))
    }
    override fun onAdClicked(){
        if(WithdrawActivity.accessShouldTrackAd(fragment)) EventTracker.trackClick(StringDecoder.lookupKey("", ""))
        // Each click also prepares 1040, sized by the Wallet_Text dimension in pixels and
        // truncated to Int.
        AdSlotManager.instanceLazy
            .prepareAd(1040, fragment.resources.getDimension(R.dimen.Wallet_Text).toInt(), 0)
    }
    override fun onAdShowError(adError: AppError){
        WithdrawActivity.accessSetShouldTrackAd(fragment, false)
        fragment.hideProgress()
        AdAnalytics.logError("", "", ToastHelper)
    }
    override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String){
        AdRequestChecker.requireParams("", "", uuid, "", "", adId, "", "", requestId)
        fragment.showHint(StringDecoder.lookupKey("", ""))

        // The report runs in the activity's lifecycleScope and returns its result through
        // RewardResultCallback.
        TaskReporter.reportTask(uuid, StringDecoder.lookupKey("", ""), slotId, platformId, adId, price, adActivityTime, RewardResultCallback(fragment), fragment.lifecycleScope)
    }
}
