/*
 * Adapts a KsSplashScreenAd. requestAd asks the KsAdSDK load manager for the scene, the loaded ad
 * is stored and its price reported, and showAd puts the ad's view full size into the caller's
 * container. Show start, click, end, skip and show error go to the base adapter's reporting, while
 * the download dialog and request result callbacks do nothing.
 */
package app.ad.placeholder3

import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsSplashScreenAd
import android.app.Activity
import android.view.ViewGroup
import ad.resources.ids.AdArgumentValidator
import ObroNo.AdEventListener
import ObroNo.AdSlotInfo
import ObroNo.SplashAdApi

class SplashAdapter(adInfo: AdSlotInfo) : AbstractAdAdapter(adInfo), SplashAdApi, KsLoadManager.SplashScreenAdListener,
    KsSplashScreenAd.SplashScreenAdInteractionListener {
    private var splashAd: KsSplashScreenAd? = null
    override fun requestAd() {
        super.requestAd()
        KsAdSDK.getLoadManager()?.loadSplashScreenAd(scene, this)
    }

    override fun showAd(activity: Activity, parentView: ViewGroup, l: AdEventListener?) {
        AdArgumentValidator.checkShowArguments("", "", activity, "", "", parentView)
        // getView registers this adapter as the interaction listener, so the callbacks below
        // belong to this view.
        var splashView =  splashAd?.getView(activity,this)
        if (splashView?.parent != null) {
            (splashView?.parent as ViewGroup)?.removeView(splashView)
        }
        parentView.addView(splashView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun onAdClicked() {
        reportPrice(formatEcpm((splashAd?.ecpm ?: 0) * 100))
    }

    /**
     * A natural end and a skip both count as a finished show.
     */
    override fun onAdShowEnd() {
        onShowFinished()
    }

    override fun onAdShowError(code: Int, message: String?) {
        onShowFailed(code,message)
    }

    override fun onAdShowStart() {
       reportShowPrice(formatEcpm((splashAd?.ecpm ?: 0) * 100))
    }


    override fun onDownloadTipsDialogCancel() {
    }

    override fun onDownloadTipsDialogDismiss() {
    }

    override fun onDownloadTipsDialogShow() {
    }

    override fun onError(code: Int, message: String?) {
        onLoadFailed(code, message)
    }

    override fun onRequestResult(adNumber: Int) {
    }

    override fun onSkippedAd() {
        onShowFinished()
    }


    override fun onSplashScreenAdLoad(ad: KsSplashScreenAd?) {
        splashAd = ad
        // The ad may be null here, in which case the ecpm falls back to 0 before scaling by 100.
        onPriceReceived(formatEcpm((ad?.ecpm ?: 0) * 100))
    }
}
