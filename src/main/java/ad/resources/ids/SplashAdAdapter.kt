/*
 * Adapts a Baidu splash ad to the shared ad base. The SDK ad is built lazily from the slot's size
 * and extra JSON, loaded on requestAd, shown inside the caller's container and destroyed with the
 * adapter. This class is the ad's interaction listener, so present, click, dismiss, landing-page
 * close, load and failure events arrive here. They are turned into the base's price and lifecycle
 * calls, with prices from ecpmLevel multiplied by 100.
 */
package ad.resources.ids

import ad.detail.keys.StringTable
import app.ads.codec.PlatformAdJson
import android.app.Activity
import android.view.ViewGroup
import ads.scheduling.DeviceHelper as DefaultSizes
import ad.res.BaseAdapter as AdBase
import com.baidu.mobads.sdk.api.RequestParameters
import com.baidu.mobads.sdk.api.SplashAd
import com.baidu.mobads.sdk.api.SplashInteractionListener
import ObroNo.AdEventListener
import ObroNo.AdSlotInfo
import ObroNo.SplashAdApi

/**
 * Shell wrapping Baidu splash ad. The ad size falls back to the
 * default screen size when the slot does not specify one.
 */
class SplashAdAdapter(adInfo: AdSlotInfo) :
    AdBase(adInfo),
    SplashAdApi,
    SplashInteractionListener {

    /**
     * Parsed lazily from adInfo.extra, and a null result makes the duration extra fall back to a
     * table value.
     */
    private val slotInfo by lazy {
        PlatformAdJson.parse(adInfo.extra)
    }
    private val splashAd by lazy {
        // A width or height of 0 means unset and takes the screen size; for example, adWidth 0 on
        // a 1080-wide screen requests 1080.
        val params = RequestParameters.Builder()
            .setHeight(
                if (adInfo.adHeight == 0) DefaultSizes.screenHeight
                else adInfo.adHeight,
            )
            .setWidth(
                if (adInfo.adWidth == 0) DefaultSizes.screenWidth
                else adInfo.adWidth,
            )
            .addExtra(
                StringTable.lookupKey("", ""),
                slotInfo?.duration?.toString() ?: StringTable.lookupKey("", ""),
            )
            .addExtra(
                StringTable.lookupKey("", ""),
                StringTable.lookupKey("", ""),
            )
            .build()
        // Whichever of requestAd, showAd or destroy comes first creates this lazy ad, so
        // appContext must be set before then.
        SplashAd(DefaultSizes.appContext!!, adInfo.platformAdId, params, this)
    }

    override fun requestAd() {
        super.requestAd()
        splashAd.load()
    }

    override fun showAd(activity: Activity, container: ViewGroup, callback: AdEventListener?) {
        // Renders into the given container, while activity and callback are not used.
        splashAd.show(container)
    }

    override fun destroy() {
        super.destroy()
        // Runs after the base cleanup, and it creates the ad here if it was never requested.
        splashAd.destroy()
    }

    override fun onAdPresent() {
        // An empty or null ecpmLevel reports a fixed table value instead of a scaled price.
        reportShowPrice(
            if (splashAd.ecpmLevel.isNullOrEmpty()) StringTable.lookupKey("", "")
            else ((splashAd.ecpmLevel?.toFloat() ?: 0f) * 100).toString(),
        )
    }

    override fun onAdDismissed() {
        onShowFinished()
    }

    override fun onAdClick() {
        reportPrice(
            if (splashAd.ecpmLevel.isNullOrEmpty()) StringTable.lookupKey("", "")
            else ((splashAd.ecpmLevel?.toFloat() ?: 0f) * 100).toString(),
        )
    }

    /**
     * Both this and onAdDismissed call onShowFinished.
     */
    override fun onLpClosed() {
        onShowFinished()
    }

    override fun onAdFailed(reason: String?) {
        // The failure callback carries only a reason, so -1 is passed as the code.
        onLoadFailed(-1, reason)
    }

    override fun onADLoaded() {
        // A null or non-numeric ecpmLevel reports "0.0"; "2" reports "200.0".
        onPriceReceived(((splashAd.ecpmLevel?.toFloatOrNull() ?: 0f) * 100).toString())
    }

    override fun onAdCacheSuccess() = Unit
    override fun onAdCacheFailed() = Unit
}
