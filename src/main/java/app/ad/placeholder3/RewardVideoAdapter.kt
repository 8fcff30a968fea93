/*
 * Adapts a KsRewardVideoAd to the app's reward ad interface. requestAd asks the KsAdSDK load
 * manager for the scene, the first loaded ad is kept and its price reported, and showAd plays it
 * full screen. Later callbacks report the show price at video start, the price on click,
 * verification to the stored callback and the end of the show on dismiss, while several callbacks
 * do nothing.
 */
package app.ad.placeholder3

import app.error.AppError7003 as EmptyResultError
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsVideoPlayConfig
import android.app.Activity
import android.view.ViewGroup
import ObroNo.AdEventListener
import ObroNo.AdSlotInfo
import ObroNo.RewardAdApi
import ObroNo.RewardVerifyCallback

class RewardVideoAdapter(adInfo: AdSlotInfo) : AbstractAdAdapter(adInfo),
        KsLoadManager.RewardVideoAdListener, KsRewardVideoAd.RewardAdInteractionListener, RewardAdApi {

    /**
     * Set by setRewardVerifyCallback; if it is still null when onRewardVerify fires, the
     * verification goes nowhere.
     */
    private var rewardVerifyCallback: RewardVerifyCallback? = null

    private var rewardVideoAd: KsRewardVideoAd? = null
    override fun requestAd() {
        super.requestAd()
        KsAdSDK.getLoadManager()?.loadRewardVideoAd(scene, this)
    }

    override fun setRewardVerifyCallback(onRewardVerifyCallback: RewardVerifyCallback) {
        rewardVerifyCallback = onRewardVerifyCallback
    }

    override fun showAd(activity: Activity, parentView: ViewGroup, l: AdEventListener?) {
        val fullscreenVideoConfig = KsVideoPlayConfig.Builder()
            .build()
        rewardVideoAd?.showRewardVideoAd(activity, fullscreenVideoConfig)
    }

    override fun onAdClicked() {
        // The ecpm is multiplied by 100 before formatting, so an ecpm of 12 is passed as 1200;
        // with no ad it is 0.
        reportPrice(formatEcpm((rewardVideoAd?.ecpm ?: 0) * 100))
    }

    override fun onError(code: Int, message: String?) {
        onLoadFailed(code, message)
    }

    override fun onExtraRewardVerify(code: Int) {
    }

    override fun onPageDismiss() {
        onShowFinished()
    }

    override fun onRewardStepVerify(taskType: Int, currentTaskStatus: Int) {
    }

    override fun onRewardVerify() {
        rewardVerifyCallback?.onVerified()
    }

    override fun onRewardVideoAdLoad(adList: MutableList<KsRewardVideoAd>?) {
        // A null or empty list counts as a load failure with EmptyResultError.
        if (adList.isNullOrEmpty()) {
            onLoadFailed(EmptyResultError());
        } else {
            // The loop breaks after its first pass, so only adList[0] is kept and given this
            // listener.
            for (ksRewardVideoAd in adList) {
                rewardVideoAd = ksRewardVideoAd
                rewardVideoAd?.setRewardAdInteractionListener(this)
                onPriceReceived(formatEcpm((rewardVideoAd?.ecpm ?: 0) * 100))
                break
            }
        }
    }

    override fun onRewardVideoResult(adList: MutableList<KsRewardVideoAd>?) {
    }

    override fun onVideoPlayEnd() {
    }

    override fun onVideoPlayError(code: Int, extra: Int) {
    }

    override fun onVideoPlayStart() {
        reportShowPrice(formatEcpm((rewardVideoAd?.ecpm ?: 0) * 100))
    }

    override fun onVideoSkipToEnd(playDur: Long) {
    }
}
