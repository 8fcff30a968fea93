/*
 * Wraps an AnyThink native ad for one slot. The first use of nativeLoader builds the ATNative with
 * size extras. requestAd asks it for an ad. onNativeAdLoaded keeps the NativeAd, attaches event
 * and dislike listeners, renders it into the single adView and reports the load. showAd then
 * prepares that same adView and moves it into the caller's parent. Clicks, impressions, close and
 * load failure are passed on to the AdSourceReporter base.
 */
package adapter.anythink

import ad.detail.keys.StringTable
import ads.scheduling.DeviceHelper as ScheduleUtils
import ObroNo.AdEventListener
import ObroNo.AdInstance
import ObroNo.AdSlotInfo
import ad.resources.ids.AdArgumentValidator as ShowArgumentValidator

import android.app.Activity
import android.view.ViewGroup

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.NativeAd
import com.b.w.core.detail.GatherEntry

class NativeAdAdapter(adInfo: AdSlotInfo) : AdSourceReporter(adInfo), AdInstance, ATNativeNetworkListener, ATNativeEventListener {
    /**
     * Null until onNativeAdLoaded sets it; showAd and destroy skip it while it is null.
     */
    var nativeAd: NativeAd? = null

    /**
     * Built on first access, so calling getBidPrice before requestAd also creates the loader.
     */
    val nativeLoader: ATNative by lazy {
        ATNative(ScheduleUtils.appContext!!, adInfo.platformAdId, this).apply {
            var adWidth = adInfo.adWidth
            // A width of 0 means unset and is replaced by the screen width. For example, 0 on a
            // 1080-pixel screen sends 1080.
            if (adWidth == 0) {
                adWidth = ScheduleUtils.screenWidth
            }

            // size hints for the loader; an unset height falls back to wrap content
            val localParams = HashMap<String, Any>()
            localParams[StringTable.decode("", "")] = adWidth
            localParams[StringTable.decode("", "")] = adInfo.adHeight

            if (adInfo.adHeight == 0) {
                localParams[StringTable.decode("", "")] = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            setLocalExtra(localParams)
        }
    }

    /**
     * One view per adapter, reused for the load-time render and for every show.
     */
    val adView by lazy {
        ATNativeAdView(ScheduleUtils.appContext!!)
    }

    override fun requestAd() {
        super.requestAd()
        nativeLoader.setAdSourceStatusListener(statusListener)
        nativeLoader.makeAdRequest()
    }

    override fun getBidPrice(): Int = getEcpmValue(nativeLoader.checkAdStatus()?.atTopAdInfo).toInt()

    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdEventListener?) {
        ShowArgumentValidator.checkShowArguments("", "", activity, "", "", parentView)
        nativeAd?.prepare(adView, null)
        // A View can have only one parent, and addView throws IllegalStateException if the view is
        // still attached elsewhere, so it is detached first.
        if (adView.parent != null) {
            (adView.parent as ViewGroup).removeView(adView)
        }

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        parentView.addView(adView, ViewGroup.LayoutParams(-1, -2))
    }

    override fun destroy() {
        super.destroy()
        // Runs after the base cleanup; the nativeAd field itself keeps its reference.
        nativeAd?.destory()
    }

    override fun onNativeAdLoadFail(ad: AdError) {
        onLoadFailed(ad.code.toIntOrNull() ?: 0, ad.desc)
    }

    override fun onNativeAdLoaded() {
        // The loader may have no ad to hand over, so every later step uses safe calls.
        nativeAd = nativeLoader.nativeAd

        nativeAd?.setNativeEventListener(this)
        // Pressing the ad's close button is treated as the end of the show.
        nativeAd?.setDislikeCallbackListener(object: ATNativeDislikeListener() {
            override fun onAdCloseButtonClick(p0: ATNativeAdView?, p1: ATAdInfo?) {
                onShowFinished()
            }
        })

        if (nativeAd != null) {
            nativeAd?.renderAdContainer(adView, null)
        }

        // Gathered data and the request id are read from the loaded nativeAd, not from the loader.
        reportLoad(nativeLoader.checkAdStatus()?.atTopAdInfo,  GatherEntry.gather(nativeAd), GatherEntry.getRequestId(nativeAd))
    }

    override fun onAdVideoStart(p0: ATNativeAdView?) {
    }

    override fun onAdVideoEnd(p0: ATNativeAdView?) {
    }

    override fun onAdVideoProgress(p0: ATNativeAdView?, p1: Int) {

    }

    override fun onAdImpressed(p0: ATNativeAdView, p1: ATAdInfo) {
        // An impression goes to reportFailure and a click to reportFilled, each with the ad's
        // request id.
        reportFailure(p1, GatherEntry.getRequestId(nativeAd))
    }

    override fun onAdClicked(p0: ATNativeAdView, p1: ATAdInfo) {
        reportFilled(p1, GatherEntry.getRequestId(nativeAd))
    }
}
