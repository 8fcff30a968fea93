/*
 * Adapts an SDK self-rendered native ad, where the app builds the view from raw ad data. requestAd
 * asks for one item. onADLoaded keeps the first item, subscribes to its events and reports the
 * price at once, with no render step. showAd then builds a view from a custom model parsed out of
 * the slot's extra data and adds it to the container, so it needs a successful load first.
 */
package ad.res

import ads.scheduling.DeviceHelper as SchedulingHelper
import ad.resources.ids.AdArgumentValidator as AdAnalytics
import ad.detail.keys.StringTable
import app.ad.model2.AdModelFactory
import app.ads.codec.parseCustomModel
import app.error.AppError7003 as NoAdError
import ObroNo.AdEventListener
import ObroNo.AdInstance
import ObroNo.AdSlotInfo
import android.app.Activity
import android.view.ViewGroup
import com.b.w.core.detail.GatherEntry
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError

class NativeFeedAd(adInfo: AdSlotInfo) : BaseAdapter(adInfo), AdInstance, NativeADUnifiedListener, NativeADEventListener {

    @JvmField
    var adData: NativeUnifiedADData? = null
    @JvmField
    var nativeAd: NativeUnifiedAD? = null

    init {
        // appContext!! throws NullPointerException if no application context is stored.
        nativeAd = NativeUnifiedAD(SchedulingHelper.appContext!!, adInfo.platformAdId, this)
    }

    override fun requestAd() {
        super.requestAd()
        nativeAd?.loadData(1)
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
        val customModel = parseCustomModel(adInfo.extra)?.customModel

        // adData!! throws NullPointerException if showAd runs before onADLoaded has stored an
        // item.
        val createModel = AdModelFactory.createModel(customModel, adData!!)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the built view spans the container
        // width.
        parentView.addView(createModel?.createView(activity), ViewGroup.LayoutParams(-1, -2))
    }

    override fun destroy() {
        super.destroy()
        // The loaded item is destroyed, but adData itself keeps its reference.
        adData?.destroy()
        nativeAd = null
    }

    override fun onADClicked() {
        reportBid()
    }

    override fun onADError(p0: AdError?) {
        // Errors raised on the loaded item are reported as load failures too.
        onLoadFailed(p0?.errorCode, p0?.errorMsg)
    }

    override fun onADExposed() {
        reportShown()
    }

    override fun onADLoaded(p0: MutableList<NativeUnifiedADData>?) {
        // A null or empty list is treated as a load failure rather than a success.
        if (p0.isNullOrEmpty()) {
            onLoadFailed(NoAdError())
            return
        }
        adData = p0[0]
        // Registering here routes the item's click, exposure, error and status events to this
        // adapter's NativeADEventListener methods.
        adData?.setNativeAdEventListener(this)
        onPriceReceived(
            StringTable.lookupKey("", ""),
            GatherEntry.gather(adData)
        )
    }

    override fun onADStatusChanged() {
    }

    override fun onActivityResume() {
        adData?.resume()
    }

    override fun onNoAD(p0: AdError?) {
        onLoadFailed(p0?.errorCode, p0?.errorMsg)
    }
}
