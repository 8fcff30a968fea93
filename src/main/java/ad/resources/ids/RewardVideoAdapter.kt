/*
 * Adapts a Baidu rewarded-video ad to the shared ad base. requestAd runs the base request step and
 * then loads the ad. Because this class is the ad's listener, load, show, click, close, failure
 * and reward events come back through the callbacks below. Prices taken from ecpmLevel are
 * multiplied by 100 and passed on as strings.
 */
package ad.resources.ids

import ad.detail.keys.StringTable
import android.app.Activity
import android.view.ViewGroup
import ads.scheduling.DeviceHelper as DefaultSizes
import ad.res.BaseAdapter as AdBase
import com.baidu.mobads.sdk.api.RewardVideoAd
import ObroNo.AdEventListener
import ObroNo.AdSlotInfo
import ObroNo.RewardAdApi
import ObroNo.RewardVerifyCallback

/**
 * Shell wrapping Baidu rewarded-video ad. Reward verification
 * is forwarded via Baidu's onRewardVerify SDK callback to the
 * registered [RewardVerifyCallback].
 */
class RewardVideoAdapter(adInfo: AdSlotInfo) :
    AdBase(adInfo),
    RewardAdApi,
    RewardVideoAd.RewardVideoAdListener {

    /**
     * Built on first use, so appContext must be non-null by the first requestAd or showAd call, or
     * the !! throws.
     */
    private val videoAd by lazy {
        RewardVideoAd(DefaultSizes.appContext!!, adInfo.platformAdId, this)
    }
    /**
     * Stays null until setRewardVerifyCallback runs, and a verification that arrives before then
     * is dropped.
     */
    private var rewardCallback: RewardVerifyCallback? = null

    override fun requestAd() {
        super.requestAd()
        videoAd.load()
    }

    override fun setRewardVerifyCallback(callback: RewardVerifyCallback) {
        rewardCallback = callback
    }

    override fun showAd(activity: Activity, container: ViewGroup, callback: AdEventListener?) {
        videoAd.show()
    }

    override fun onAdLoaded() {
        // A null or non-numeric ecpmLevel counts as 0f, so it reports "0.0"; "1.5" reports
        // "150.0".
        onPriceReceived(((videoAd.ecpmLevel?.toFloatOrNull() ?: 0f) * 100).toString())
    }

    override fun onAdShow() {
        // An empty or null ecpmLevel reports a fixed table value instead of a scaled price.
        reportShowPrice(
            if (videoAd.ecpmLevel.isNullOrEmpty()) StringTable.lookupKey("", "")
            else ((videoAd.ecpmLevel?.toFloat() ?: 0f) * 100).toString(),
        )
    }

    override fun onAdClick() {
        reportPrice(
            if (videoAd.ecpmLevel.isNullOrEmpty()) StringTable.lookupKey("", "")
            else ((videoAd.ecpmLevel?.toFloat() ?: 0f) * 100).toString(),
        )
    }

    override fun onAdClose(playScale: Float) {
        onShowFinished()
    }

    override fun onRewardVerify(rewardVerify: Boolean) {
        // Only a positive verification is forwarded, and a false result is ignored.
        if (rewardVerify) {
            rewardCallback?.onVerified()
        }
    }

    override fun onAdFailed(reason: String?) {
        // The failure callback carries only a reason, so -1 is passed as the code.
        onLoadFailed(-1, reason)
    }

    override fun onVideoDownloadSuccess() = Unit
    override fun onVideoDownloadFailed() = Unit
    override fun playCompletion() = Unit
    override fun onAdSkip(playScale: Float) = Unit
}
