/*
 * Adapts the platform SplashAD to BaseAdapter: the constructor parses the slot's extra data into a
 * config and creates the splash ad with the config duration as its timeout. requestAd only
 * fetches, and showAd later renders the fetched ad into parentView. Platform callbacks feed the
 * base class: a load reports a price, presentation and clicks are reported while the ad is still
 * held, and a countdown reaching zero or a dismissal finishes the show. A no-ad error is reported
 * as a show failure or a load failure depending on the base state.
 */
package ad.res

import EvteLin.AppContextHolder
import ObroNo.AdEventListener
import ObroNo.AdSlotInfo
import ObroNo.SplashAdApi
import ad.detail.keys.StringDecoder
import ad.resources.ids.AdArgumentValidator
import app.ads.codec.PlatformAd as PlatformAdConfig
import app.ads.codec.PlatformAdJson

import android.app.Activity
import android.view.ViewGroup

import com.b.w.core.detail.GatherEntry
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

class SplashAd2 : BaseAdapter, SplashADListener,
    SplashAdApi {

    @JvmField
    var splashAd: SplashAD? = null

    @JvmField
    val splashConfig: PlatformAdConfig?

    constructor(adInfo: AdSlotInfo) : super(adInfo) {
        splashConfig = PlatformAdJson.parse(adInfo.extra)
        // If the config or its duration is null, for example when the extra data fails to parse,
        // the timeout is 5000.
        val timeout = splashConfig?.duration ?: 5000
        splashAd = SplashAD(
            AppContextHolder.appContext!!, adInfo.platformAdId,
            this, timeout
        )
    }

    /**
     * 获取广告内容
     */
    override fun requestAd() {
        super.requestAd()
        // The ad is fetched without being shown, so showAd can place it in the caller's container
        // later.
        splashAd?.fetchAdOnly()
    }

    override fun showAd(
        activity: Activity,
        parentView: ViewGroup,
        flyweightShowCallback: AdEventListener?
    ) {
        AdArgumentValidator.checkShowArguments("", "", activity, "", "", parentView)
        splashAd?.showAd(parentView)
    }

    /**
     * 销毁广告
     */
    override fun destroy() {
        super.destroy()
        splashAd = null
    }

    override fun onADLoaded(expireTimestamp: Long) {
        onPriceReceived(
            StringDecoder.lookupKey("", "")
        )
        GatherEntry.gather(splashAd)
    }

    override fun onADExposure() {

    }

    override fun onADClicked() {
        splashAd?.let { reportBid() }
    }

    override fun onADTick(millisUntilFinished: Long) {
        // Both a tick of 0 and onADDismissed call onShowFinished.
        if (millisUntilFinished == 0L) {
            onShowFinished()
        }
    }

    override fun onADDismissed() {
        onShowFinished()
    }

    override fun onNoAD(adError: AdError?) {
        // When the base state is 3, the error counts as a show failure; any other state counts it
        // as a load failure.
        if (state == 3) {
            onShowFailed(adError?.errorCode, adError?.errorMsg)
        } else {
            onLoadFailed(adError?.errorCode, adError?.errorMsg)
        }
    }

    override fun onADPresent() {
        splashAd?.let { reportShown() }
    }
}
