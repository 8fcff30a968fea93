/*
 * Wraps a UnifiedBannerView as a banner adapter. The view is created at construction against the
 * current activity from the runtime cache, loaded by requestAd and attached to a caller's
 * container by showAd. SDK callbacks feed the base adapter's reporting: a receive sends a price,
 * exposure and click report only while the view still exists, close ends the show, and no-ad
 * forwards the error code and message.
 */
package ad.res

import android.app.Activity
import android.view.ViewGroup
import com.b.w.core.detail.GatherEntry
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import ad.detail.keys.StringDecoder
import ad.resources.ids.AdArgumentValidator
import ads.scheduling.DeviceHelper as AdRuntime
import ObroNo.AdEventListener
import ObroNo.AdSlotInfo
import ObroNo.AdView

class BannerAdapter(adInfo: AdSlotInfo) : BaseAdapter(adInfo) ,AdView, UnifiedBannerADListener {
    /**
     * Nullable because destroy clears it; when no activity getter is set, a null activity is
     * passed to the view.
     */
    private var bannerView:UnifiedBannerView? = UnifiedBannerView((AdRuntime.getOrCreateCache().activityGetter?.getCurrentActivity()), adInfo.platformAdId, this)

    override fun requestAd() {
        super.requestAd()
        bannerView?.loadAD();
    }

    override fun showAd(activity: Activity, parentView: ViewGroup, l: AdEventListener?) {
        AdArgumentValidator.checkShowArguments("", "", activity, "", "", parentView);
        // Detaches the view from any earlier parent first, because adding a view that already has
        // a parent throws.
        if (bannerView?.parent != null) {
            (bannerView?.parent as ViewGroup).removeView(bannerView)
        }
        parentView.addView(bannerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun destroy() {
        super.destroy()
        bannerView?.destroy()
        bannerView = null
    }

    override fun onADClicked() {
        if(null != bannerView) reportBid()
    }

    override fun onADClosed() {
        onShowFinished()
    }

    override fun onADExposure() {
        if(null != bannerView) reportShown()
    }

    override fun onADLeftApplication() {

    }

    override fun onADReceive() {
         onPriceReceived(StringDecoder.decode("", ""),GatherEntry.gather(bannerView))
    }

    override fun onNoAD(error: AdError?) {
        onLoadFailed(error?.getErrorCode(), error?.getErrorMsg())
    }
}
