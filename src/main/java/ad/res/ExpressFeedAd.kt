/*
 * Adapts an SDK template feed ad, delivered as a ready-made view, to the BaseAdapter lifecycle.
 * requestAd asks for one ad, and onADLoaded keeps the first view, renders it and gathers extras.
 * onRenderSuccess then hands those extras to onPriceReceived. showAd moves that view into the
 * caller's container, and the click, exposure and close callbacks go to reportBid, reportShown and
 * onShowFinished.
 */
package ad.res

import ads.scheduling.DeviceHelper as SchedulingHelper
import ad.resources.ids.AdArgumentValidator as AdAnalytics
import ad.detail.keys.StringTable
import app.error.AppError7003 as NoAdError
import errors.RenderFailError
import ObroNo.AdEventListener
import ObroNo.AdInstance
import ObroNo.AdSlotInfo
import android.app.Activity
import android.view.ViewGroup
import com.b.w.core.detail.GatherEntry
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError

class ExpressFeedAd(adInfo: AdSlotInfo) : BaseAdapter(adInfo), AdInstance, NativeExpressAD.NativeExpressADListener {
    @JvmField
    var adView: NativeExpressADView? = null
    @JvmField
    var extras: Map<*, *>? = null
    @JvmField
    var nativeAd: NativeExpressAD? = null

    init {
        // appContext!! throws NullPointerException here if no application context is stored yet;
        // the loader keeps this adapter as its listener.
        nativeAd = NativeExpressAD(SchedulingHelper.appContext!!, ADSize(-1, -2), adInfo.platformAdId, this)
        nativeAd!!.setVideoOption(
            VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(true)
                .build()
        )
    }

    override fun requestAd() {
        super.requestAd()
        // One ad is requested, and the result comes back later through onADLoaded or onNoAD.
        nativeAd?.loadAD(1)
    }

    override fun showAd(
        activity: Activity,
        parentView: ViewGroup,
        flyweightShowCallback: AdEventListener?
    ) {
        AdAnalytics.checkShowArguments(
            "",
            "",
            activity,
            "",
            "",
            parentView
        )
        // Detach the view from a previous container before adding it again
        if (adView?.parent != null) {
            (adView?.parent as ViewGroup).removeView(adView)
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the ad fills the container width and
        // sizes its own height.
        parentView.addView(adView, ViewGroup.LayoutParams(-1, -2))
    }

    override fun destroy() {
        super.destroy()
        nativeAd = null
    }

    override fun onADClicked(p0: NativeExpressADView?) {
        reportBid()
    }

    override fun onADClosed(p0: NativeExpressADView?) {
        onShowFinished()
    }

    override fun onADExposure(p0: NativeExpressADView?) {
        reportShown()
    }

    override fun onADLeftApplication(p0: NativeExpressADView?) {
    }

    override fun onADLoaded(p0: MutableList<NativeExpressADView>?) {
        // A null or empty list counts as a load failure, not as a success without a view.
        if (p0.isNullOrEmpty()) {
            onLoadFailed(NoAdError())
            return
        }
        adView = p0[0]
        adView?.render()
        // Extras are kept here so onRenderSuccess can pass them on with the price.
        extras = GatherEntry.gather(adView)
    }

    override fun onNoAD(p0: AdError?) {
        onLoadFailed(p0?.errorCode, p0?.errorMsg)
    }

    override fun onRenderFail(p0: NativeExpressADView?) {
        onLoadFailed(RenderFailError())
    }

    override fun onRenderSuccess(p0: NativeExpressADView?) {
        // A successful render, not the load, is what triggers the price report.
        onPriceReceived(
            StringTable.lookupKey("", ""),
            extras
        )
    }
}
