/*
 * Loads and plays a full-screen video ad through the SDK. requestAd starts the load with the
 * shared scene; onFullScreenVideoAdLoad keeps the first ad and registers this adapter for its
 * playback callbacks; showAd then plays it in the given activity with a default play config, not
 * using parentView. Click and play-start callbacks report the ecpm times 100, and page dismissal
 * ends the show.
 */
package app.ad.placeholder3

import ObroNo.AdCallback
import ObroNo.AdEventListener
import ObroNo.AdSlotInfo
import ad.detail.keys.StringTable
import app.error.AppError7003 as NoAdError
import android.app.Activity
import android.view.ViewGroup
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsFullScreenVideoAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsVideoPlayConfig

/**
 * 快手全屏视频广告适配器
 */
class FullScreenVideoAdAdapter(adInfo: AdSlotInfo) : AbstractAdAdapter(adInfo), AdCallback, KsLoadManager.FullScreenVideoAdListener, KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    @JvmField
    var fullScreenVideoAd: KsFullScreenVideoAd? = null
    override fun requestAd() {
        super.requestAd()
        KsAdSDK.getLoadManager()?.loadFullScreenVideoAd(scene, this)
    }

    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdEventListener?) {
        val videoPlayConfig = KsVideoPlayConfig.Builder().build()
        // Does nothing if no ad has loaded yet.
        fullScreenVideoAd?.showFullScreenVideoAd(activity, videoPlayConfig)
    }

    /** 当全屏视频广告加载成功 */
    override fun onFullScreenVideoAdLoad(adList: List<KsFullScreenVideoAd?>?) {
        if (adList.isNullOrEmpty()) {
            onLoadFailed(NoAdError())
        } else for (ad in adList) {
            fullScreenVideoAd = ad
            ad?.setFullScreenVideoAdInteractionListener(this)
            // The load price here comes from StringTable.decode rather than from the ad's ecpm,
            // unlike the click and show reports.
            onPriceReceived(StringTable.decode("", ""))
            break
        }
    }

    // 广告加载失败时调用
    override fun onError(errorCode: Int, msg: String?) {
        onLoadFailed(errorCode, msg)
    }

    /** 广告点击时调用 */
    override fun onAdClicked() {
        reportPrice(formatEcpm((fullScreenVideoAd?.ecpm ?: 0) * 100))
    }

    /** 广告曝光时调用 */
    override fun onVideoPlayStart() {
        // Play start counts as the exposure, e.g. ecpm 20 reports "2000".
        reportShowPrice(formatEcpm((fullScreenVideoAd?.ecpm ?: 0) * 100))
    }

    override fun onPageDismiss() {
        // Dismissing the page marks the show finished.
        onShowFinished()
    }

    override fun onVideoPlayError(what: Int, extra: Int) {

    }

    override fun onVideoPlayEnd() {

    }

    override fun onSkippedVideo() {

    }

    override fun onFullScreenVideoResult(adList: List<KsFullScreenVideoAd>?) {

    }
}
