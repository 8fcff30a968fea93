/*
 * Loads a single feed ad through the openadsdk mediation layer, renders it as an express template
 * view and later places that view into a caller's container. onAdInit builds the request with
 * getAdSlot and passes this object as the load listener. onFeedAdLoad keeps the first ad and its
 * gathered data, then starts rendering. onRenderSuccess reports the price with that data, and
 * showAd attaches the view afterwards. An empty result, a non-express ad, a load error and a
 * render failure all go to onLoadFailed, and feedAd and gatherData carry state from loading to
 * showing.
 */
package ad.pangle

import ObroNo.AdEventListener
import ObroNo.AdInstance
import ObroNo.AdSlotInfo
import ad.detail.keys.StringDecoder
import ad.resources.ids.AdArgumentValidator
import app.error.AppError7003 as EmptyFeedError
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.b.w.core.detail.GatherEntry
import com.baidu.mobads.sdk.api.RequestParameters
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.qq.e.ads.cfg.DownAPPConfirmPolicy
import com.qq.e.ads.cfg.VideoOption

class FeedAdAdapter(adInfo: AdSlotInfo) :
    PangleAdBase(adInfo), AdInstance, TTAdNative.FeedAdListener, MediationExpressRenderListener,
    TTAdDislike.DislikeInteractionCallback {

    /**
     * Assigned only in onFeedAdLoad and cleared by destroy, so the show and reporting callbacks
     * act on the most recently loaded ad.
     */
    var feedAd: TTFeedAd? = null
    /**
     * Captured from the same ad as feedAd at load time and held until onRenderSuccess passes it on
     * with the price.
     */
    var gatherData: Map<*, *>? = null

    override fun destroy() {
        super.destroy()
        feedAd?.destroy()
        feedAd = null
    }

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

        // A View can have only one parent, so a view still attached to an earlier container is
        // removed first; otherwise addView throws IllegalStateException.
        val adView = feedAd?.adView
        if (adView?.parent != null) {
            val feedView = adView.parent as ViewGroup
            feedView.removeView(adView)
        }
        // Registered against the showing activity, so a dislike choice arrives in onSelected and
        // ends the show.
        feedAd?.setDislikeCallback(mActivity, this)
        viewGroup.addView(adView)
    }

    override fun getAdSlot(): AdSlot {
        // Width comes from the slot info while height is passed as 0, and only one ad is
        // requested, which matches onFeedAdLoad keeping just the first.
        val adSlot = AdSlot.Builder()
            .setCodeId(adInfo.platformAdId)
            //期望模板广告view的size,单位dp
            .setExpressViewAcceptedSize(
                adInfo.adWidth.toFloat(),
                0f
            )
            .setAdCount(1)
        // Extra objects are attached under decoded keys, so the key values are not visible here.
        adSlot.setMediationAdSlot(
            MediationAdSlot.Builder()
                .setVolume(0.7f)
                .setBidNotify(true)
                .setExtraObject(
                    StringDecoder.lookupKey("", ""),
                    VideoOption.Builder()
                        .setAutoPlayMuted(true) //是否静音
                        .setAutoPlayPolicy(1)
                        .build()
                )
                .setExtraObject(
                    StringDecoder.lookupKey("", ""),
                    RequestParameters.Builder()
                        .downloadAppConfirmPolicy(2)
                        .build()
                )
                .setExtraObject(
                    StringDecoder.lookupKey("", ""),
                    true
                )
                .setExtraObject(StringDecoder.lookupKey("", ""), 1000)
                .setExtraObject(StringDecoder.lookupKey("", ""), 2000)
                .setExtraObject(
                    StringDecoder.lookupKey("", ""),
                    DownAPPConfirmPolicy.NOConfirm
                ).build()
        )
        return adSlot.build()
    }

    override fun onAdInit() {
        val mTTAdNative = adNative
        // The result arrives at onFeedAdLoad, and a failure arrives at onError.
        mTTAdNative.loadFeedAd(getAdSlot(), this)
    }

    /**
     * The cpm is the ecpm times 100, so "12.5" becomes "1250.0", and a missing ecpm gives "0.0".
     * sdkName is read without null checks, so a missing mediationManager or showEcpm throws here.
     */
    override fun onAdClick() { //广告点击上报
        feedAd?.apply {
            val sdkName: String = mediationManager.showEcpm.sdkName
            val adNetworkId: Int? = getPlatformId(sdkName)
            val adNetworkSlotId: String? = mediationManager?.showEcpm?.ritType
            val cpm: String = ((mediationManager?.showEcpm?.ecpm?.toDouble() ?: 0.0) * 100).toString()
            this@FeedAdAdapter.reportBidResult(adNetworkId, adNetworkSlotId, cpm)
        }
    }

    /**
     * This uses the same derivation as onAdClick but reports through onShown instead of
     * reportBidResult.
     */
    override fun onAdShow() { //广告显示上报
        feedAd?.apply {
            val sdkName: String = mediationManager.showEcpm.sdkName
            val adNetworkId: Int? = getPlatformId(sdkName)
            val adNetworkSlotId: String? = mediationManager?.showEcpm?.ritType
            val cpm: String = ((mediationManager?.showEcpm?.ecpm?.toDouble() ?: 0.0) * 100).toString()
            this@FeedAdAdapter.onShown(adNetworkId, adNetworkSlotId, cpm)
        }
    }

    override fun onCancel() {

    }

    /**
     * Load errors are forwarded unchanged as a load failure.
     */
    override fun onError(code: Int, message: String) {
        onLoadFailed(code, message)
    }

    override fun onFeedAdLoad(mAdList: MutableList<TTFeedAd>?) {
        // A null list and an empty list are both reported as EmptyFeedError.
        if (mAdList.isNullOrEmpty()) {
            onLoadFailed(EmptyFeedError())
            return
        }

        // The loop breaks after its first pass, so only the first ad is kept and any others are
        // ignored.
        for (ad in mAdList) {
            gatherData = GatherEntry.gather(ad)
            feedAd = ad
            break
        }

        // A null mediationManager counts as non-express, and such ads fail with the same
        // EmptyFeedError because only express rendering is handled.
        val isExpress = feedAd?.mediationManager?.isExpress ?: false
        if (isExpress) {
            feedAd?.setExpressRenderListener(this)
            feedAd?.render()
        } else {
            onLoadFailed(EmptyFeedError())
        }
    }

    /**
     * A render failure is reported as a load failure, so no price is sent for that ad.
     */
    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        onLoadFailed(code, msg)
    }

    override fun onRenderSuccess(view: View, width: Float, height: Float, isExpress: Boolean) {
        // The price is reported only after a successful render.
        onPriceReceived(StringDecoder.lookupKey("", ""), gatherData)
    }

    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
        onShowFinished()
    }

    override fun onShow() {

    }
}
