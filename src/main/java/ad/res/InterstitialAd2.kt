/*
 * Wraps an SDK interstitial ad that pops up over an activity. init builds the SDK object for the
 * activity the scheduling cache reports and makes this adapter both its ad listener and its media
 * listener. requestAd applies video options and loads. onADReceive stores gathered extras, and
 * onRenderSuccess passes them to onPriceReceived, so extras stay null if render success arrives
 * first. Clicks, exposure and close go to reportBid, reportShown and onShowFinished, and the video
 * callbacks are empty.
 */
package ad.res

import ads.scheduling.DeviceHelper as SchedulingHelper
import ad.resources.ids.AdArgumentValidator as AdAnalytics
import ad.detail.keys.StringTable
import errors.RenderFailError
import ObroNo.AdEventListener
import ObroNo.AdInstanceCallback
import ObroNo.AdSlotInfo
import android.app.Activity
import android.view.ViewGroup
import com.b.w.core.detail.GatherEntry
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener
import com.qq.e.comm.util.AdError

class InterstitialAd2(adInfo: AdSlotInfo) : BaseAdapter(adInfo), AdInstanceCallback,
    UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {

    @JvmField
    var extras: Map<*, *>? = null
    @JvmField
    var interstitialAd: UnifiedInterstitialAD? = null

    init {
        // The safe call yields null when no activity getter is set, and that null is passed to the
        // SDK as it is.
        interstitialAd = UnifiedInterstitialAD(
            SchedulingHelper.getOrCreateCache().activityGetter?.getCurrentActivity(),
            adInfo.platformAdId, this
        )
        interstitialAd?.setMediaListener(this)
    }

    override fun requestAd() {
        super.requestAd()
        // Options are set on every request, just before loadAD, with sound on both in the ad and
        // on the detail page.
        val builder = VideoOption.Builder()
            .setAutoPlayPolicy(1)
            .setAutoPlayMuted(false)
            .setDetailPageMuted(false)
            .build()
        interstitialAd?.setVideoOption(builder)
        interstitialAd?.loadAD()
    }

    override fun showAd(
        activity: Activity,
        parentView: ViewGroup,
        flyweightShowCallback: AdEventListener?
    ) {
        AdAnalytics.checkShowArguments(
            "",
            "",
            activity,
            "",
            "",
            parentView
        )
        // The ad is shown on the activity passed here, which can differ from the one used at
        // construction; parentView is only checked.
        interstitialAd?.show(activity)
    }

    override fun destroy() {
        super.destroy()
        interstitialAd?.destroy()
        // After this, the SDK calls in requestAd and showAd and the click and exposure reports are
        // skipped by their safe calls.
        interstitialAd = null
    }

    override fun onADClicked() {
        // The run block only fires while the SDK object is alive, so a click after destroy is not
        // reported.
        interstitialAd?.run { this@InterstitialAd2.reportBid() }
    }

    override fun onADClosed() {
        onShowFinished()
    }

    override fun onADExposure() {
        interstitialAd?.run { this@InterstitialAd2.reportShown() }
    }

    override fun onADLeftApplication() {
    }

    override fun onADOpened() {
    }

    override fun onADReceive() {
        extras = GatherEntry.gather(interstitialAd)
    }

    override fun onNoAD(p0: AdError?) {
        onLoadFailed(p0?.errorCode, p0?.errorMsg)
    }

    override fun onRenderFail() {
        onLoadFailed(RenderFailError())
    }

    override fun onRenderSuccess() {
        onPriceReceived(
            StringTable.lookupKey("", ""),
            extras
        )
    }

    override fun onVideoCached() {
    }

    override fun onVideoComplete() {
    }

    override fun onVideoError(error: AdError) {
    }

    override fun onVideoInit() {
    }

    override fun onVideoLoading() {
    }

    override fun onVideoPageClose() {
    }

    override fun onVideoPageOpen() {
    }

    override fun onVideoPause() {
    }

    override fun onVideoReady(videoDuration: Long) {
    }

    override fun onVideoStart() {
    }
}
