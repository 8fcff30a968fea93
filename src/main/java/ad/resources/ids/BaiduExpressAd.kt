/*
 * Adapts a Baidu express feed ad to the shared ad base. requestAd starts a load through a lazily
 * built native manager, and onNativeLoad keeps the first response, reports its price and renders
 * it. showAd later places that response's view into the caller's layout. The SDK calls this object
 * back as both the load listener and the interaction listener, and exposure and click events
 * become price reports scaled from eCPMLevel. Calls must go load first, then show, because
 * expressResponse stays null until a load succeeds.
 */
package ad.resources.ids

import ad.detail.keys.StringDecoder
import ads.scheduling.DeviceHelper as AdResources
import ad.res.BaseAdapter as AdBase
import app.error.AppError7003
import ObroNo.AdEventListener
import ObroNo.AdInstance
import ObroNo.AdSlotInfo
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.ExpressResponse
import com.baidu.mobads.sdk.api.RequestParameters

/**
 * 信息流广告
 */
class BaiduExpressAd(adInfo: AdSlotInfo) : AdBase(adInfo), AdInstance, BaiduNativeManager.ExpressAdListener,
    ExpressResponse.ExpressInteractionListener {

    /**
     * Set only by onNativeLoad, and read by showAd and by the exposure and click callbacks.
     */
    @JvmField
    var expressResponse: ExpressResponse? = null

    /**
     * Built on first use, so the app context must already be set when requestAd runs, or the !!
     * throws.
     */
    @JvmField
    val nativeManagerLazy = lazy { BaiduNativeManager(AdResources.appContext!!, adInfo.platformAdId) }

    override fun requestAd() {
        super.requestAd()
        val parameters = RequestParameters.Builder().downloadAppConfirmPolicy(2).build()
        // Passing this sends the load results (onNativeLoad, onNativeFail, onNoAd) back to this
        // object.
        getNativeManager().loadExpressAd(parameters, this)
    }

    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdEventListener?) {
        AdArgumentValidator.checkShowArguments("", "", activity, "", "", parentView)
        val expressAdView = expressResponse?.expressAdView
        // 先从原父布局中移除广告view
        if (expressAdView?.parent != null) {
            (expressAdView.parent as ViewGroup).removeView(expressAdView)
        }
        // Android refuses to add a view that still has a parent, which is why it is detached
        // above; the width fills the parent and the height wraps the ad.
        parentView.addView(expressAdView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun getNativeManager(): BaiduNativeManager {
        return nativeManagerLazy.value
    }

    /**
     * 广告失败
     */
    override fun onNativeFail(code: Int, message: String?) {
        onLoadFailed(code, message)
    }

    /**
     * 广告成功
     */
    override fun onNativeLoad(responses: MutableList<ExpressResponse>?) {
        // A null or empty response list is treated as a load failure, not as a success with no ad.
        if (responses == null || responses.isEmpty()) {
            onLoadFailed(AppError7003())
        } else {
            expressResponse = responses.first()
            // The eCPMLevel text is multiplied by 100: "1.5" gives 150.0, and a missing or
            // non-numeric level gives 0.0.
            val ecpm = (expressResponse?.eCPMLevel?.toFloatOrNull() ?: 0f) * 100

            onPriceReceived(ecpm.toString())
            // The listener is attached before render, so render and exposure callbacks reach this
            // object.
            expressResponse!!.setInteractionListener(this)
            expressResponse!!.render()
        }
    }

    override fun onNoAd(code: Int, message: String?) {
        onLoadFailed(AppError7003())
    }

    /**
     * 广告的样式曝光的回调
     */
    override fun onAdExposed() {
        // An empty or absent level is reported through the decoder lookup instead of being scaled.
        val ecpm = if (expressResponse?.eCPMLevel.isNullOrEmpty()) {
            StringDecoder.lookupKey("", "")
        } else {
            ((expressResponse?.eCPMLevel?.toFloat() ?: 0f) * 100).toString()
        }
        reportShowPrice(ecpm)
    }

    /**
     * ADVIEW渲染失败的回调
     * @param p0 失败adview
     * @param p1 失败原因
     * @param p2 失败码
     */
    override fun onAdRenderFail(p0: View?, p1: String?, p2: Int) {
        // Render failure counts as a show failure; the SDK's code and reason are passed through in
        // the base's argument order.
        onShowFailed(p2, p1)
    }

    override fun onAdRenderSuccess(p0: View?, p1: Float, p2: Float) {
    }

    /**
     * 广告点击
     */
    override fun onAdClick() {
        val ecpm = if (expressResponse?.eCPMLevel.isNullOrEmpty()) {
            StringDecoder.lookupKey("", "")
        } else {
            ((expressResponse?.eCPMLevel?.toFloat() ?: 0f) * 100).toString()
        }
        // A click reports the price through reportPrice, while exposure above uses
        // reportShowPrice.
        reportPrice(ecpm)
    }

    /**
     * 落地页关闭事件
     */
    override fun onLpClosed() {}

    /**
     * AdUnion 广告的点击回调
     */
    override fun onAdUnionClick() {}

    /**
     * 视频广告下载成功
     */
    override fun onVideoDownloadSuccess() {}

    /**
     * 视频广告下载失败
     */
    override fun onVideoDownloadFailed() {}
}
