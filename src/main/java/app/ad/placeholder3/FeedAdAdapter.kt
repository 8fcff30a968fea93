/*
 * Loads one feed ad through the SDK, reports its price, and puts its view into a caller's
 * container when shown. requestAd starts the load with the base class scene, set here to ask for a
 * single ad; onFeedAdLoad keeps the first ad, registers this adapter as its interaction listener
 * and reports the load price. Show, click and dislike callbacks then report prices or finish the
 * show, all reading the stored ad.
 */
package app.ad.placeholder3

import ObroNo.AdEventListener
import ObroNo.AdInstance
import ObroNo.AdSlotInfo
import app.error.AppError7003 as NoAdError
import ad.resources.ids.AdArgumentValidator
import android.app.Activity
import android.view.ViewGroup
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsFeedAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene

/**
 * 快手信息流广告适配器
 */
class FeedAdAdapter(adInfo: AdSlotInfo) : AbstractAdAdapter(adInfo), AdInstance, KsLoadManager.FeedAdListener, KsFeedAd.AdInteractionListener {

    @JvmField
    var feedAd: KsFeedAd? = null
    override fun requestAd() {
        super.requestAd()
        KsAdSDK.getLoadManager()?.loadConfigFeedAd(scene, this)
    }

    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdEventListener?) {
        AdArgumentValidator.checkShowArguments(
            "", "", activity, "", "",
            parentView
        )
        // The view is detached from any earlier parent first, because a view can have only one
        // parent and addView throws otherwise.
        val feedView = feedAd?.getFeedView(activity)
        if(feedView?.parent != null) {
            (feedView.parent as ViewGroup).removeView(feedView)
        }
        parentView.addView(feedView, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun configureScene(builder: KsScene.Builder): KsScene.Builder {
        // Only one ad is requested, matching onFeedAdLoad keeping just the first.
        return builder.adNum(1)
    }

    override fun onFeedAdLoad(feedAdList: List<KsFeedAd?>?) {
        if (feedAdList.isNullOrEmpty()) {
            onLoadFailed(NoAdError())
        } else for (ad in feedAdList) {
            feedAd = ad
            ad?.setAdInteractionListener(this)
            // ECPM is multiplied by 100 before formatting, e.g. ecpm 35 reports "3500" and a
            // missing ad reports "0".
            onPriceReceived(formatEcpm((feedAd?.ecpm ?: 0) * 100))
            break
        }
    }

    // 广告加载失败时调用
    override fun onError(errorCode: Int, msg: String?) {
        onLoadFailed(errorCode, msg)
    }

    /** 广告曝光时调用 */
    override fun onAdShow() {
        reportShowPrice(formatEcpm((feedAd?.ecpm ?: 0) * 100))
    }

    /** 广告点击时调用 */
    override fun onAdClicked() {
        reportPrice(formatEcpm((feedAd?.ecpm ?: 0) * 100))
    }

    /** 用户点击不感兴趣时回调 */
    override fun onDislikeClicked() {
        // A dislike ends the show the same way a close would.
        onShowFinished()
    }

    /** 下载弹窗关闭时回调 */
    override fun onDownloadTipsDialogDismiss() {

    }

    /** 广告弹出下载弹窗时回调 */
    override fun onDownloadTipsDialogShow() {

    }
}
