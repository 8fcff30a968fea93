/*
 * Loads and shows an interstitial ad through the SDK. requestAd starts the load with the shared
 * scene; the first loaded ad is stored, given this adapter as its listener, and its ecpm times 100
 * is reported as the load price. The same figure is reported again on exposure and on click.
 * showAd displays the ad over the activity with a default video config, and closing it finishes
 * the show.
 */
package app.ad.placeholder3

import ObroNo.AdEventListener
import ObroNo.AdSlotInfo
import ObroNo.AdInstanceCallback as InterstitialAdCallback
import app.error.AppError7003 as NoAdError
import android.app.Activity
import android.view.ViewGroup
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsVideoPlayConfig

/**
 * 快手插屏广告适配器
 */
class InterstitialAdAdapter(adInfo: AdSlotInfo) : AbstractAdAdapter(adInfo), InterstitialAdCallback, KsLoadManager.InterstitialAdListener, KsInterstitialAd.AdInteractionListener {

    @JvmField
    var interstitialAd: KsInterstitialAd? = null
    override fun requestAd() {
        super.requestAd()
        KsAdSDK.getLoadManager()?.loadInterstitialAd(scene, this)
    }

    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdEventListener?) {
        val videoPlayConfig = KsVideoPlayConfig.Builder().build()
        // Does nothing if no ad has loaded; parentView is not used.
        interstitialAd?.showInterstitialAd(activity, videoPlayConfig)
    }

    override fun onInterstitialAdLoad(adList: List<KsInterstitialAd?>?) {
        if (adList.isNullOrEmpty()) {
            onLoadFailed(NoAdError())
        } else for (ad in adList) {
            interstitialAd = ad
            ad?.setAdInteractionListener(this)
            // E.g. ecpm 15 reports "1500"; a null ad reports "0".
            onPriceReceived(formatEcpm((interstitialAd?.ecpm ?: 0) * 100))
            break
        }
    }

    // 广告加载失败时调用
    override fun onError(errorCode: Int, msg: String?) {
        onLoadFailed(errorCode, msg)
    }

    /** 广告曝光时调用 */
    override fun onAdShow() {
        reportShowPrice(formatEcpm((interstitialAd?.ecpm ?: 0) * 100))
    }

    /** 广告点击时调用 */
    override fun onAdClicked() {
        reportPrice(formatEcpm((interstitialAd?.ecpm ?: 0) * 100))
    }

    override fun onAdClosed() {
        // Closing the ad, not onPageDismiss, is what finishes the show here.
        onShowFinished()
    }

    override fun onVideoPlayEnd() {

    }

    override fun onVideoPlayStart() {

    }

    override fun onSkippedAd() {

    }

    override fun onVideoPlayError(what: Int, extra: Int) {

    }

    override fun onPageDismiss() {

    }

    override fun onRequestResult(adNumber: Int) {}
}
