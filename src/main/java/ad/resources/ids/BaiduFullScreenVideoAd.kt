/*
 * Wraps a Baidu full-screen video ad. The lazily created ad receives this object as its listener
 * when it is constructed. requestAd loads the ad, and showAd plays it while ignoring the activity,
 * parent view and callback. Load, show, click, close and failure callbacks become price reports,
 * show-finished calls and load-failure calls on the ad base.
 */
package ad.resources.ids

import ad.detail.keys.StringDecoder
import ads.scheduling.DeviceHelper as AdResources
import ad.res.BaseAdapter as AdBase
import ObroNo.AdCallback
import ObroNo.AdEventListener
import ObroNo.AdSlotInfo
import android.app.Activity
import android.view.ViewGroup
import com.baidu.mobads.sdk.api.FullScreenVideoAd

/**
 * 全屏视频广告
 */
class BaiduFullScreenVideoAd(adInfo: AdSlotInfo) : AdBase(adInfo), AdCallback,
    FullScreenVideoAd.FullScreenVideoAdListener {

    /**
     * Passing this to the constructor is how every callback below gets delivered; the app context
     * must be set before first access.
     */
    @JvmField
    val fullScreenAdLazy = lazy { FullScreenVideoAd(AdResources.appContext!!, adInfo.platformAdId, this) }

    override fun requestAd() {
        super.requestAd()
        getFullScreenAd().load()
    }

    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdEventListener?) {
        getFullScreenAd().show()
    }

    fun getFullScreenAd(): FullScreenVideoAd {
        return fullScreenAdLazy.value
    }

    override fun onAdShow() {
        val ecpm = if (getFullScreenAd().eCPMLevel.isNullOrEmpty()) {
            StringDecoder.lookupKey("", "")
        } else {
            ((getFullScreenAd().eCPMLevel?.toFloat() ?: 0f) * 100).toString()
        }
        reportShowPrice(ecpm)
    }

    override fun onAdSkip(p0: Float) {}

    override fun onAdClose(p0: Float) {
        // Closing, whether after a skip or after completion, ends the show cycle.
        onShowFinished()
    }

    override fun playCompletion() {
    }

    override fun onAdClick() {
        val ecpm = if (getFullScreenAd().eCPMLevel.isNullOrEmpty()) {
            StringDecoder.lookupKey("", "")
        } else {
            ((getFullScreenAd().eCPMLevel?.toFloat() ?: 0f) * 100).toString()
        }
        reportPrice(ecpm)
    }

    override fun onAdFailed(p0: String?) {
        // The callback carries only a message, so the failure is reported with code -1.
        onLoadFailed(-1, p0)
    }

    override fun onVideoDownloadSuccess() {
    }

    override fun onVideoDownloadFailed() {
    }

    override fun onAdLoaded() {
        // A level of "2" is reported as "200.0"; a missing or non-numeric level is reported as
        // "0.0".
        onPriceReceived(((getFullScreenAd().eCPMLevel?.toFloatOrNull() ?: 0f) * 100).toString())
    }

}
