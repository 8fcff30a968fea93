/*
 * Wraps a Baidu express interstitial ad. requestAd registers this object as the load listener on a
 * lazily created ad and loads it. showAd displays the ad over the given activity and ignores the
 * parent view and callback. A successful load reports a price of eCPMLevel times 100, and both
 * failure callbacks pass the SDK code and message to onLoadFailed. Exposure, click and close
 * become a show price, a click price and a show-finished report.
 */
package ad.resources.ids

import ad.detail.keys.StringDecoder
import ads.scheduling.DeviceHelper as AdResources
import ad.res.BaseAdapter as AdBase
import app.error.AppError7005
import ObroNo.AdEventListener
import ObroNo.AdInstanceCallback as InterstitialAdInstance
import ObroNo.AdSlotInfo
import android.app.Activity
import android.view.ViewGroup
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener

class BaiduExpressInterstitialAd(adInfo: AdSlotInfo) : AdBase(adInfo), InterstitialAdInstance, ExpressInterstitialListener {

    /**
     * Created once on first access and reused by every later requestAd and showAd; the app context
     * must be set before then.
     */
    @JvmField
    val interstitialAdLazy = lazy { ExpressInterstitialAd(AdResources.appContext!!, adInfo.platformAdId) }

    override fun requestAd() {
        super.requestAd()
        // The listener is set before load, so onADLoaded or a failure callback can reach this
        // object.
        getInterstitialAd().setLoadListener(this)
        getInterstitialAd().load()
    }

    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdEventListener?) {
        getInterstitialAd().show(activity)
    }

    fun getInterstitialAd(): ExpressInterstitialAd {
        return interstitialAdLazy.value
    }

    override fun onADLoaded() {
        // A level of "0.8" is reported as "80.0"; a missing or non-numeric level is reported as
        // "0.0".
        onPriceReceived(((getInterstitialAd().eCPMLevel?.toFloatOrNull() ?: 0f) * 100).toString())
    }

    override fun onAdCacheSuccess() {
    }

    override fun onAdCacheFailed() {
    }

    override fun onADExposed() {
        val ecpm = if (getInterstitialAd().eCPMLevel.isNullOrEmpty()) {
            StringDecoder.lookupKey("", "")
        } else {
            ((getInterstitialAd().eCPMLevel?.toFloat() ?: 0f) * 100).toString()
        }
        reportShowPrice(ecpm)
    }

    override fun onADExposureFailed() {
        // This callback carries no SDK code, so a fixed error object is reported.
        onShowFailed(AppError7005())
    }

    override fun onAdClick() {
        val ecpm: String = if (getInterstitialAd().eCPMLevel.isNullOrEmpty()) {
            StringDecoder.lookupKey("", "")
        } else {
            ((getInterstitialAd().eCPMLevel?.toFloat() ?: 0f) * 100).toString()
        }
        reportPrice(ecpm)
    }

    override fun onAdClose() {
        // Closing the interstitial ends the show cycle on the ad base.
        onShowFinished()
    }

    override fun onAdFailed(p0: Int, p1: String?) {
        onLoadFailed(p0, p1)
    }

    override fun onNoAd(p0: Int, p1: String?) {
        onLoadFailed(p0, p1)
    }

    override fun onVideoDownloadSuccess() {
    }

    override fun onVideoDownloadFailed() {
    }

    override fun onLpClosed() {
    }
}
