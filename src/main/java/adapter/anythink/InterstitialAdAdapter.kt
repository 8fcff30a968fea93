/*
 * Wraps an AnyThink interstitial as a showable ad slot. On construction it creates the
 * ATInterstitial and registers this adapter as its listener. requestAd starts the load. The SDK's
 * load, show, click and error callbacks are passed on to the AdSourceReporter base's report
 * methods. Once onActivityDestroy clears the interstitial, every safe-call on it does nothing.
 */
package adapter.anythink

import ads.scheduling.DeviceHelper as ScheduleUtils
import ObroNo.AdSlotInfo
import ObroNo.AdInstanceCallback as ShowableAd
import ad.resources.ids.AdArgumentValidator as ShowArgumentValidator

import android.app.Activity
import android.view.ViewGroup

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.b.w.core.detail.GatherEntry

import ObroNo.AdEventListener

class InterstitialAdAdapter(adInfo: AdSlotInfo) : AdSourceReporter(adInfo), ShowableAd, ATInterstitialListener {

    // interstitial ad
    var interstitial: ATInterstitial? = null

    init {
        // Uses the tracked current activity when there is one; otherwise the application context,
        // which must be non-null or `!!` throws.
        interstitial = ATInterstitial(ScheduleUtils.getOrCreateCache().activityTracker?.getCurrentActivity()
                ?: ScheduleUtils.appContext!!, adInfo.platformAdId).also {
            it.setAdListener(this)
        }
    }

    override fun requestAd() {
        super.requestAd()
        // Attaches the base class's statusListener before load() so it is already set when the
        // load starts.
        interstitial?.setAdSourceStatusListener(statusListener)
        interstitial?.load()
    }

    override fun getBidPrice(): Int {
        // Reads the price from the top cached ad. If interstitial is null or has no top ad info,
        // getEcpmValue gets null. toInt then truncates, e.g. 12.9 becomes 12.
        return getEcpmValue(interstitial?.checkAdStatus()?.atTopAdInfo).toInt()
    }

    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdEventListener?) {
        ShowArgumentValidator.checkShowArguments("", "", activity, "", "", parentView)
        // Does nothing once onActivityDestroy has cleared the reference.
        interstitial?.show(activity)
    }

    override fun onActivityDestroy() {
        super.onActivityDestroy()
        interstitial = null
    }

    override fun onInterstitialAdClicked(p0: ATAdInfo) {
        // A click sends the ad info and the SDK request id to reportFilled.
        reportFilled(p0, GatherEntry.getRequestId(interstitial))
    }

    override fun onInterstitialAdShow(p0: ATAdInfo) {
        // A show event sends the same pair to reportFailure.
        reportFailure(p0, GatherEntry.getRequestId(interstitial))
    }

    override fun onInterstitialAdClose(p0: ATAdInfo) {
        onShowFinished()
    }

    override fun onInterstitialAdVideoStart(p0: ATAdInfo) {

    }

    override fun onInterstitialAdVideoEnd(p0: ATAdInfo) {

    }

    override fun onInterstitialAdVideoError(adError: AdError) {
        // SDK error codes are strings; a non-numeric code is reported as 0.
        onShowFailed(adError.code.toIntOrNull() ?: 0, adError.desc)
    }

    override fun onInterstitialAdLoaded() {
        reportLoad(interstitial?.checkAdStatus()?.atTopAdInfo, GatherEntry.gather(interstitial), GatherEntry.getRequestId(interstitial))
    }

    override fun onInterstitialAdLoadFail(ad: AdError) {
        onLoadFailed(ad.code.toIntOrNull() ?: 0, ad.desc)
    }
}
