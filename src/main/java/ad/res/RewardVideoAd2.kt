/*
 * Wraps the platform's RewardVideoAD in the BaseAdapter lifecycle: the constructor creates it with
 * the app context and the slot's platform id, requestAd loads it, and showAd plays it from an
 * activity. As the ad's listener, this class forwards platform callbacks to base-class reports:
 * load with a price, show, click, close and load error. After destroy clears the ad, late show and
 * click callbacks report nothing.
 */
package ad.res

import EvteLin.AppContextHolder
import ObroNo.AdSlotInfo
import ObroNo.AdEventListener
import ObroNo.RewardAdApi
import ObroNo.RewardVerifyCallback
import ad.detail.keys.StringDecoder
import ad.resources.ids.AdArgumentValidator

import android.app.Activity
import android.view.ViewGroup

import com.b.w.core.detail.GatherEntry
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

class RewardVideoAd2 : BaseAdapter, RewardVideoADListener, RewardAdApi {

    constructor(adInfo: AdSlotInfo) : super(adInfo) {
        // The !! throws if the app context has not been set before an adapter is built.
        rewardVideoAd = RewardVideoAD(AppContextHolder.appContext!!, adInfo.platformAdId, this)
    }

    @JvmField
    var rewardVideoAd: RewardVideoAD? = null
    @JvmField
    var verifyCallback: RewardVerifyCallback? = null

    override fun requestAd() {
        super.requestAd()
        // The base request handling runs first, and the result arrives later through onADLoad or
        // onError.
        rewardVideoAd?.loadAD()
    }

    override fun setRewardVerifyCallback(onRewardVerifyCallback: RewardVerifyCallback) {
        // Only one callback is kept, so a later call replaces the earlier one; with none set,
        // onReward does nothing.
        this.verifyCallback = onRewardVerifyCallback
    }

    override fun showAd(
        activity: Activity,
        parentView: ViewGroup,
        flyweightShowCallback: AdEventListener?
    ) {
        AdArgumentValidator.checkShowArguments("", "", activity, "", "", parentView)
        // The video is shown against the activity, and parentView goes only to the argument check.
        rewardVideoAd?.showAD(activity)
    }

    /**
     * 销毁广告
     */
    override fun destroy() {
        super.destroy()
        rewardVideoAd = null
    }

    override fun onVideoCached() {

    }

    override fun onADShow() {
        rewardVideoAd?.let { reportShown() }
    }

    override fun onReward(map: Map<String, Any>) {
        verifyCallback?.onVerified()
    }

    override fun onADExpose() {

    }

    override fun onADClick() {
        rewardVideoAd?.let { reportBid() }
    }

    override fun onVideoComplete() {

    }

    override fun onADLoad() {
        onPriceReceived(
            StringDecoder.lookupKey("", ""),
            GatherEntry.gather(rewardVideoAd)
        )
    }

    override fun onADClose() {
        onShowFinished()
    }

    override fun onError(adError: AdError?) {
        // A null error reports a null code and message.
        onLoadFailed(adError?.errorCode, adError?.errorMsg)
    }
}
