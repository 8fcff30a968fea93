/*
 * Adapts a Pangle reward video to the app's RewardAdApi by running the load, show and reward cycle
 * through the SDK's callbacks. onAdInit requests an ad with the slot from getAdSlot. The load and
 * cache callbacks keep the returned ad and pass a price to the base class. showAd later plays that
 * stored ad with this object as its listener. Show and click callbacks report eCPM data from the
 * ad's mediation manager, close and video errors end the show, and a valid reward is passed to the
 * callback set by setRewardVerifyCallback.
 */
package ad.pangle

import ObroNo.AdEventListener
import ObroNo.AdSlotInfo
import ObroNo.RewardAdApi
import ObroNo.RewardVerifyCallback
import ad.detail.keys.StringDecoder
import app.error.AppError9002
import ad.resources.ids.AdArgumentValidator

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup

import com.b.w.core.detail.GatherEntry
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot

internal class RewardVideoAdapter(adInfo: AdSlotInfo) : PangleAdBase(adInfo),
    TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener,
    RewardAdApi {

    /**
     * Set by the load or cache callback and cleared by destroy; the show-side methods read it
     * through a safe call or a null guard, so before loading or after destroy they do nothing.
     */
    private var rewardVideoAd: TTRewardVideoAd? = null

    /**
     * Only one listener is kept; a later call to setRewardVerifyCallback replaces it.
     */
    private var verifyCallback: RewardVerifyCallback? = null

    override fun setRewardVerifyCallback(onRewardVerifyCallback: RewardVerifyCallback) {
        this.verifyCallback = onRewardVerifyCallback
    }

    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdEventListener?) {
        AdArgumentValidator.checkShowArguments("", "", activity, "", "", parentView);
        // The listener is attached just before playing so that this ad's show, click, close and
        // reward callbacks reach this adapter.
        rewardVideoAd?.setRewardAdInteractionListener(this)
        rewardVideoAd?.showRewardVideoAd(activity)
    }

    /**
     * Vertical slot for the configured platform ad id, with sound on at 0.7 volume and bid
     * notification turned on in the mediation slot.
     */
    override fun getAdSlot(): AdSlot = AdSlot.Builder()
            .setCodeId(adInfo.platformAdId)
            .setOrientation(TTAdConstant.VERTICAL)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setMuted(false)
                    .setVolume(0.7f)
                    .setBidNotify(true)
                    .build()
            ).build()

    override fun onAdInit() {
        adNative.loadRewardVideoAd(getAdSlot(), this)
    }

    override fun destroy() {
        super.destroy()
        // Releases the mediation manager and drops the ad, so later show callbacks hit their null
        // guard and return.
        rewardVideoAd?.mediationManager?.destroy()
        rewardVideoAd = null
    }

    override fun onAdClose() {
        onShowFinished()
    }

    override fun onAdShow() {
        val ad = rewardVideoAd ?: return
        val ecpm = ad.mediationManager?.showEcpm
        val platformId: Int? = getPlatformId(ad.mediationManager.showEcpm.sdkName)
        val ritType = ecpm?.ritType
        // The eCPM is multiplied by 100 and sent as text: an eCPM of 12.5 becomes "1250.0", and a
        // missing value gives "0.0".
        onShown(
            platformId,
            ritType,
            ((ad.mediationManager?.showEcpm?.ecpm?.toDouble() ?: 0.0) * 100).toString()
        )
    }

    override fun onAdVideoBarClick() {
        val ad = rewardVideoAd ?: return
        val ecpm = ad.mediationManager?.showEcpm
        val platformId: Int? = getPlatformId(ad.mediationManager.showEcpm.sdkName)
        val ritType = ecpm?.ritType
        // Clicks send the same platform id, rit type and scaled eCPM as onAdShow, but through
        // reportBidResult.
        reportBidResult(
            platformId,
            ritType,
            ((ad.mediationManager?.showEcpm?.ecpm?.toDouble() ?: 0.0) * 100).toString()
        )
    }

    override fun onError(code: Int, message: String) {
        onLoadFailed(code, message)
    }

    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
        // An invalid reward is dropped silently; the callback fires only when the SDK marks the
        // reward valid.
        if (isRewardValid) {
            verifyCallback?.onVerified()
        }
    }


    @Deprecated("Deprecated in Java")
    override fun onRewardVerify(
        rewardVerify: Boolean,
        rewardAmount: Int,
        rewardName: String?,
        errorCode: Int,
        errorMsg: String?
    ) {

    }

    override fun onRewardVideoAdLoad(ttRewardVideoAd: TTRewardVideoAd) {
        // Both this callback and the cache callback store the ad and report a price, so either one
        // makes the ad available to showAd.
        rewardVideoAd = ttRewardVideoAd
        onPriceReceived(StringDecoder.decode("", ""), GatherEntry.gather(rewardVideoAd))
    }

    @Deprecated("Deprecated in Java")
    override fun onRewardVideoCached() {

    }

    override fun onSkippedVideo() {

    }

    override fun onVideoComplete() {

    }

    override fun onVideoError() {
        // A playback error is reported as a show failure, not a load failure.
        onShowFailed(AppError9002())
    }

    override fun onRewardVideoCached(ttRewardVideoAd: TTRewardVideoAd) {
        rewardVideoAd = ttRewardVideoAd
        onPriceReceived(StringDecoder.decode("", ""), GatherEntry.gather(rewardVideoAd))
    }
}
