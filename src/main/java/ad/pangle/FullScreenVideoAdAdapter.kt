/*
 * Loads a full-screen video ad through the openadsdk mediation layer, reports its price once the
 * ad arrives and plays it on an activity when asked. onAdInit requests the ad with getAdSlot and
 * this object as listener. Both onFullScreenVideoAdLoad and the ad-carrying
 * onFullScreenVideoCached store the ad and report a price, so one load can report twice. showAd
 * registers this object for interaction events, and closing the ad ends the show.
 */
package ad.pangle

import ObroNo.AdCallback
import ObroNo.AdEventListener
import ObroNo.AdSlotInfo
import ad.detail.keys.StringDecoder
import ad.resources.ids.AdArgumentValidator
import android.app.Activity
import android.view.ViewGroup
import com.b.w.core.detail.GatherEntry
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot

class FullScreenVideoAdAdapter(adInfo: AdSlotInfo) :
    PangleAdBase(adInfo),
    AdCallback,
    TTAdNative.FullScreenVideoAdListener,
    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    /**
     * Assigned by the load and cache callbacks and cleared in destroy, so while it is null showAd
     * and the reporting callbacks do nothing.
     */
    var fullScreenAd: TTFullScreenVideoAd? = null

    override fun showAd(
        mActivity: Activity,
        viewGroup: ViewGroup,
        flyweightShowCallback: AdEventListener?
    ) {
        //检查参数有效性
        AdArgumentValidator.checkShowArguments(
            "",
            "",
            mActivity,
            "",
            "",
            viewGroup
        )

        // The listener is set before showing so that onAdShow, clicks and close reach this
        // adapter.
        fullScreenAd?.setFullScreenVideoAdInteractionListener(this)
        fullScreenAd?.showFullScreenVideoAd(mActivity)
    }

    override fun getAdSlot(): AdSlot {
        // The request is for sound on at volume 0.7, with bid notification enabled.
        val adSlot = AdSlot.Builder()
            .setCodeId(adInfo.platformAdId)
            .setOrientation(1)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setMuted(false)
                    .setVolume(0.7f)
                    .setBidNotify(true)
                    .build()
            )
            .build()

        return adSlot
    }

    override fun onAdInit() {
        val mTTAdNative = adNative
        mTTAdNative.loadFullScreenVideoAd(getAdSlot(), this)
    }

    override fun destroy() {
        super.destroy()
        // Destruction goes through the mediation manager, and the reference is then dropped.
        fullScreenAd?.mediationManager?.destroy()
        fullScreenAd = null
    }

    /**
     * Closing the ad is the only path here that calls onShowFinished.
     */
    override fun onAdClose() {
        onShowFinished()
    }

    override fun onAdShow() {
        fullScreenAd?.apply {
            val sdkName: String = mediationManager.showEcpm.sdkName
            val adNetworkId: Int? = getPlatformId(sdkName)
            val adNetworkSlotId: String? = mediationManager?.showEcpm?.ritType
            // As in the feed adapter, "12.5" becomes "1250.0" and a missing ecpm becomes "0.0".
            val cpm: String = ((mediationManager?.showEcpm?.ecpm?.toDouble() ?: 0.0) * 100).toString()
            this@FullScreenVideoAdAdapter.onShown(adNetworkId, adNetworkSlotId, cpm)
        }
    }

    /**
     * A click on the video bar is reported through reportBidResult with the same derived values.
     */
    override fun onAdVideoBarClick() {
        fullScreenAd?.apply {
            val sdkName: String = mediationManager.showEcpm.sdkName
            val adNetworkId: Int? = getPlatformId(sdkName)
            val adNetworkSlotId: String? = mediationManager?.showEcpm?.ritType
            val cpm: String = ((mediationManager?.showEcpm?.ecpm?.toDouble() ?: 0.0) * 100).toString()
            this@FullScreenVideoAdAdapter.reportBidResult(adNetworkId, adNetworkSlotId, cpm)
        }
    }

    override fun onSkippedVideo() {

    }

    override fun onVideoComplete() {

    }

    override fun onError(code: Int, message: String) {
        onLoadFailed(code, message)
    }

    /**
     * The deprecated no-argument form does nothing, and the overload that receives the ad does the
     * work.
     */
    @Deprecated("Deprecated in Java")
    override fun onFullScreenVideoCached() {

    }

    /**
     * Each call replaces the stored ad and reports a price again.
     */
    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
        fullScreenAd = ad
        onPriceReceived(StringDecoder.lookupKey("", ""), GatherEntry.gather(fullScreenAd))
    }

    /**
     * This repeats the cache callback's work, so the price is reported on load as well.
     */
    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
        fullScreenAd = ad
        onPriceReceived(StringDecoder.lookupKey("", ""), GatherEntry.gather(fullScreenAd))
    }
}
