/*
 * Adapts a Pangle CSJ splash ad to the app's SplashAdApi. onAdInit loads the ad with a slot sized
 * from the configured dimensions, using the screen size for any that are unset. On success the ad
 * is kept and a price is passed to the base class, while load and render errors both go to
 * onLoadFailed. showAd then moves the ad's view into the given container. The show, click and
 * close callbacks report eCPM data and the end of the show through the base class.
 */
package ad.pangle

import ads.scheduling.DeviceHelper as ScreenUtils

import ObroNo.AdEventListener
import ObroNo.AdSlotInfo
import ObroNo.SplashAdApi

import ad.detail.keys.StringDecoder
import ad.resources.ids.AdArgumentValidator

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.b.w.core.detail.GatherEntry
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot

internal class SplashAdapter(adInfo: AdSlotInfo) : PangleAdBase(adInfo),
    SplashAdApi, TTAdNative.CSJSplashAdListener, CSJSplashAd.SplashAdListener {

    /**
     * Filled by onSplashLoadSuccess and cleared by destroy; before a load succeeds, showAd adds no
     * view.
     */
    private var splashAd: CSJSplashAd? = null

    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdEventListener?) {
        AdArgumentValidator.checkShowArguments("", "", activity, "", "", parentView);
        splashAd?.setSplashAdListener(this)
        val view: View? = splashAd?.splashView
        // A view can have only one parent, so it is removed from any earlier container first;
        // otherwise addView would throw.
        view?.let {
            if (it.parent != null) {
                (it.parent as ViewGroup).removeView(it)
            }
            parentView.addView(it)
        }
    }

    override fun getAdSlot(): AdSlot {
            // A size of 0 falls back to the screen: adWidth 0 with adHeight 600 requests the full
            // screen width by 600 pixels.
            val widthPx = adInfo.adWidth
                .takeIf { it != 0 }
                ?: ScreenUtils.getScreenWidth()
            val heightPx = adInfo.adHeight
                .takeIf { it != 0 }
                ?: ScreenUtils.getScreenHeight()
            // Unlike the reward video slot, the splash slot is muted.
            return AdSlot.Builder()
                .setCodeId(adInfo.platformAdId)
                .setImageAcceptedSize(widthPx, heightPx)
                .setMediationAdSlot(
                    MediationAdSlot.Builder()
                        .setMuted(true)
                        .setVolume(0.7f)
                        .setBidNotify(true)
                        .build()
                ).build()
        }

    override fun onAdInit() {
        // 30000 is passed as the load timeout in milliseconds.
        adNative.loadSplashAd(
            getAdSlot(),
            this,
            30000
        )
    }

    override fun destroy() {
        super.destroy()
        // Releases the mediation manager and drops the ad, so later show and click callbacks
        // return at their null guard.
        splashAd?.mediationManager?.destroy()
        splashAd = null
    }

    override fun onSplashAdClick(csjSplashAd: CSJSplashAd?) {
        val ad = splashAd ?: return
        val ecpm = ad.mediationManager?.showEcpm
        val platformId: Int? = getPlatformId(ad.mediationManager.showEcpm.sdkName)
        val ritType = ecpm?.ritType
        // Reads the stored ad rather than the callback argument; the eCPM is multiplied by 100 and
        // sent as text, so 12.5 becomes "1250.0".
        reportBidResult(
            platformId,
            ritType,
            ((ad.mediationManager?.showEcpm?.ecpm?.toDouble() ?: 0.0) * 100).toString()
        )
    }

    override fun onSplashAdClose(csjSplashAd: CSJSplashAd?, closeType: Int) {
        // Every close type ends the show the same way.
        onShowFinished()
    }

    override fun onSplashAdShow(csjSplashAd: CSJSplashAd?) {
        val ad = splashAd ?: return
        val ecpm = ad.mediationManager?.showEcpm
        val platformId: Int? = getPlatformId(ad.mediationManager.showEcpm.sdkName)
        val ritType = ecpm?.ritType
        onShown(
            platformId,
            ritType,
            ((ad.mediationManager?.showEcpm?.ecpm?.toDouble() ?: 0.0) * 100).toString()
        )
    }

    override fun onSplashLoadFail(csjAdError: CSJAdError) {
        onLoadFailed(csjAdError.code, csjAdError.msg)
    }

    override fun onSplashLoadSuccess(csjSplashAd: CSJSplashAd?) {
        splashAd = csjSplashAd
        onPriceReceived(StringDecoder.decode("", ""), GatherEntry.gather(splashAd))
    }

    override fun onSplashRenderFail(csjSplashAd: CSJSplashAd?, csjAdError: CSJAdError) {
        // A render failure after a successful load is still reported as a load failure, using the
        // SDK's code and message.
        onLoadFailed(csjAdError.code, csjAdError.msg)
    }

    /**
     * Nothing is done here, because the price was already reported when the load succeeded.
     */
    override fun onSplashRenderSuccess(csjSplashAd: CSJSplashAd?) {
    }
}
