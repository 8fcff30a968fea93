/*
 * Loads one express banner ad through the openadsdk native loader, renders it and places its view
 * into a host layout. onAdInit sends the request built by getAdSlot. The SDK answers in
 * onNativeExpressAdLoad, which keeps the first ad, gathers its info and starts rendering.
 * onRenderSuccess then hands that info to onPriceReceived. Load and render failures both go to
 * onLoadFailed. showAd only has a view to add once an ad has loaded.
 */
package ad.pangle

import ObroNo.AdEventListener
import ObroNo.AdSlotInfo
import ObroNo.AdView
import ad.detail.keys.StringTable
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.b.w.core.detail.GatherEntry
import com.baidu.mobads.sdk.api.RequestParameters
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.qq.e.ads.cfg.DownAPPConfirmPolicy
import com.qq.e.ads.cfg.VideoOption
import app.error.AppError7003 as NoAdError

/**
 * 穿山甲-模板-Banner
 */
class ExpressBannerAd(adInfo: AdSlotInfo) : PangleAdBase(adInfo), AdView,
    TTAdNative.NativeExpressAdListener,
    TTNativeExpressAd.ExpressAdInteractionListener, TTAdDislike.DislikeInteractionCallback {

  /**
   * The single ad kept from the load callback; it is null before loading and after destroy, and
   * the show and click callbacks return early while it is null.
   */
  @JvmField
  var expressAd: TTNativeExpressAd? = null
  /**
   * Filled by GatherEntry.gather at load time and passed on only after rendering succeeds.
   */
  @JvmField
  var gatheredInfo: Map<*, *>? = null

  override fun onAdInit() {
    adNative.loadBannerExpressAd(getAdSlot(), this)
  }

  override fun showAd(activity: Activity, adMainLayout: ViewGroup, showCallback: AdEventListener?) {
    val expressAdView = expressAd?.expressAdView
    // A View can have only one parent, and addView throws IllegalStateException otherwise, so the
    // view is detached from any earlier layout first.
    expressAdView?.let {
      if (it.parent != null) {
        (it.parent as ViewGroup).removeView(it)
      }
    }

    // Registers this object so that picking a dislike option ends the display through onSelected.
    expressAd?.setDislikeCallback(activity, this)
    adMainLayout.addView(expressAdView)
  }

  override fun destroy() {
    super.destroy()
    // Clearing the reference after destroying the SDK ad makes later SDK callbacks return early.
    expressAd?.destroy()
    expressAd = null
  }

  override fun getAdSlot(): AdSlot {
    // Requests one ad with the width from adInfo and a height of 0, plus mediation settings:
    // volume 0.7 with bid notification on.
    return AdSlot.Builder().setCodeId(adInfo.platformAdId).setExpressViewAcceptedSize(adInfo.adWidth.toFloat(), 0f).setAdCount(1)
        .setMediationAdSlot(MediationAdSlot.Builder().setVolume(0.7f).setBidNotify(true)
            .setExtraObject(
                StringTable.decode("", ""), VideoOption.Builder()
                .setAutoPlayMuted(true) // 默认自动播放时是否有声音，手动播放视频有声音
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS) // 默认自动播放视频的时机
                .build()
            ).setExtraObject(
                StringTable.decode("", ""),
                RequestParameters.Builder().downloadAppConfirmPolicy(2).build()
            ).setExtraObject(StringTable.decode("", ""), true)
            .setExtraObject(StringTable.decode("", ""), 1000)
            .setExtraObject(StringTable.decode("", ""), 2000)
            .setExtraObject(
                StringTable.decode("", ""),
                DownAPPConfirmPolicy.NOConfirm
            )
            .build()).build()
  }

  override fun onAdShow(view: View, type: Int) {
    val ad = expressAd ?: return
    // The price is ecpm times 100 as text: an ecpm of "12.5" becomes "1250.0", and a missing
    // manager or ecpm becomes "0.0".
    val platformId = getPlatformId(ad.mediationManager.showEcpm.sdkName)
    val manager = ad.mediationManager
    onShown(
        platformId, manager?.showEcpm?.ritType,
        ((manager?.showEcpm?.ecpm?.toDouble() ?: 0.0) * 100).toString()
    )
  }

  /**
   * Reports the same platform, rit type and scaled price as onAdShow does.
   */
  override fun onAdClicked(view: View, type: Int) {
    val ad = expressAd ?: return
    val platformId = getPlatformId(ad.mediationManager.showEcpm.sdkName)
    val manager = ad.mediationManager
    reportBidResult(
        platformId, manager?.showEcpm?.ritType,
        ((manager?.showEcpm?.ecpm?.toDouble() ?: 0.0) * 100).toString()
    )
  }

  override fun onError(code: Int, message: String) {
    onLoadFailed(code, message)
  }

  override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
    // A null or empty list counts as no fill and is reported as NoAdError.
    if (ads.isNullOrEmpty()) {
      onLoadFailed(NoAdError())
    } else {
      // The break means only the first ad is used, even when several are returned.
      for (ad in ads) {
        gatheredInfo = GatherEntry.gather<Any>(ad)
        this.expressAd = ad
        ad.setExpressInteractionListener(this)
        // The render result arrives later in onRenderSuccess or onRenderFail.
        ad.render()
        break
      }
    }
  }

  override fun onRenderSuccess(view: View, width: Float, height: Float) {
    onPriceReceived(StringTable.decode("", ""), gatheredInfo)
  }

  override fun onRenderFail(view: View?, msg: String?, code: Int) {
    onLoadFailed(code, msg)
  }

  /**
   * Any dislike choice ends the show, whatever its position or enforce flag.
   */
  override fun onSelected(position: Int, value: String?, enforce: Boolean) {
    onShowFinished()
  }

  /**
   * The dislike dialog appearing or being cancelled leaves the ad state unchanged.
   */
  override fun onShow() {

  }

  override fun onCancel() {

  }
}
