/*
 * Adapts an AnyThink banner view to the framework's ad view. The view is built with the current
 * activity when the adapter is constructed, loaded by requestAd and attached under the caller's
 * parent in showAd. SDK callbacks are passed on to the AdSourceReporter base, with the view's
 * request id attached to load, click and show reports. destroy releases the view and drops the
 * reference to it.
 */
package adapter.anythink

import ads.scheduling.DeviceHelper as SchedulerContext
import ObroNo.AdEventListener
import ObroNo.AdSlotInfo
import ObroNo.AdView
import android.app.Activity
import android.view.ViewGroup
import com.anythink.banner.api.ATBannerListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.b.w.core.detail.GatherEntry
import ad.resources.ids.AdArgumentValidator

class BannerAdAdapter(adInfo: AdSlotInfo) : AdSourceReporter(adInfo), AdView,
    ATBannerListener {
    override fun onBannerLoaded() {
        reportLoad(
            bannerView?.checkAdStatus()?.atTopAdInfo,
            GatherEntry.gather(bannerView),
            GatherEntry.getRequestId(bannerView)
        )
    }

    override fun onBannerFailed(p0: AdError) {
        // SDK error codes that are not numeric are reported as 0.
        onLoadFailed(p0.code.toIntOrNull() ?: 0, p0.desc)
    }

    override fun onBannerClicked(p0: ATAdInfo) {
        reportFilled(p0, GatherEntry.getRequestId(bannerView))
    }

    override fun onBannerShow(p0: ATAdInfo) {
        reportFailure(p0, GatherEntry.getRequestId(bannerView))
    }

    override fun onBannerClose(p0: ATAdInfo) {
        super.onShowFinished()
    }

    override fun onBannerAutoRefreshed(p0: ATAdInfo?) {
    }

    override fun onBannerAutoRefreshFail(p0: AdError?) {
    }

    /**
     * The field comes before the init block, so its null initializer runs first and the assignment
     * in init is kept.
     */
    @JvmField
    var bannerView: ATBannerView? = null

    init {
        bannerView = ATBannerView(SchedulerContext.getOrCreateCache().activityTracker?.getCurrentActivity())
        bannerView!!.setPlacementId(adInfo.platformAdId)
        bannerView!!.setBannerAdListener(this)
    }

    override fun requestAd() {
        super.requestAd()
        bannerView?.loadAd()
    }

    override fun getBidPrice(): Int {
        return getEcpmValue(bannerView?.checkAdStatus()?.atTopAdInfo).toInt()
    }

    override fun showAd(
        activity: Activity,
        parentView: ViewGroup,
        flyweightShowCallback: AdEventListener?
    ) {
        AdArgumentValidator.checkShowArguments(
            "",
            "",
            activity, 
            "",
            "",
            parentView
        )

        // A view can have only one parent, so it is removed from any earlier container before
        // being added.
        if (bannerView?.parent != null) {
            (bannerView?.parent as ViewGroup).removeView(bannerView)
        }
        // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the banner fills the parent's
        // width and wraps its own height.
        parentView.addView(bannerView, ViewGroup.LayoutParams(-1, -2))
    }

    override fun destroy() {
        super.destroy()
        bannerView?.destroy()
        // After this, the safe calls in requestAd and getBidPrice no longer reach the SDK.
        bannerView = null
    }
}
