/*
 * Requests express feed ads through the TTAdSdk native loader and renders each returned ad into a
 * feed slot. loadAd builds a mediation slot and an ad slot sized to the screen width, then passes
 * this object as the load listener. onFeedAdLoad stores the ads and attaches a RenderListener to
 * each ad before rendering it. Each RenderListener wraps its ad in a TtFeedAdWrapper and reports
 * clicks, shows and successful renders to the two listeners given at construction. destroy only
 * releases ads already stored, so it has effect only after a load has delivered ads.
 */
package app.feed.ad

import ad.detail.keys.StringDecoder
import ads.express.AdController
import ads.express.FeedPositionListener
import ads.express.OtherAdEventListener
import ads.scheduling.DeviceHelper as DisplayHelper
import app.placeholder.AppLogger as AppLog
import android.view.View
import com.baidu.mobads.sdk.api.RequestParameters
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.qq.e.ads.cfg.DownAPPConfirmPolicy
import com.qq.e.ads.cfg.VideoOption

class FeedAdLoader(
    private val adPositionList: List<Int>,
    val onOtherAdRenderCallback: FeedPositionListener,
    private val onOtherAdEventListener: OtherAdEventListener
) : AdController, TTAdNative.FeedAdListener {

    /**
     * Sent as the slot code id on every request.
     */
    private val codeId: String = ""

    /**
     * Collects every ad delivered across all loads so destroy can release them; nothing removes
     * entries.
     */
    private val adsList by lazy {
        mutableListOf<TTFeedAd>()
    }

    /**
     * Built on first use from the activity the cache's activityGetter returns at that moment;
     * later loads reuse this loader.
     */
    val adNative by lazy {
        val ttAdManager = TTAdSdk.getAdManager()
        ttAdManager.createAdNative(DisplayHelper.getOrCreateCache().activityGetter?.getCurrentActivity())
    }

    override fun destroy() {
        adsList.forEach { it.destroy() }
    }

    override fun loadAd() {
        // Width in pixels is the screen width minus 28 dp, for example 1080 px minus 84 px at 3x
        // density gives 996 px.
        val width = DisplayHelper.getScreenWidth() - DisplayHelper.dpToPx(28f)

        val mediationAdSlot = MediationAdSlot.Builder()
            .setVolume(0.7f) //设置媒体音量
            .setBidNotify(true)
            .setExtraObject(StringDecoder.decode("", ""), VideoOption.Builder().setAutoPlayMuted(
                true
            ).setAutoPlayPolicy(1).build())
            .setExtraObject(StringDecoder.decode("", ""), RequestParameters.Builder().downloadAppConfirmPolicy(2).build())
            .setExtraObject(StringDecoder.decode("", ""), true)
            .setExtraObject(StringDecoder.decode("", ""), 1000)
            .setExtraObject(StringDecoder.decode("", ""), 2000)
            .setExtraObject(
                StringDecoder.decode("", ""),
                DownAPPConfirmPolicy.NOConfirm
            )
            .build()

        // The width goes back to dp and the height is 0, which leaves the height to the express
        // view; each request asks for a single ad.
        val slot = AdSlot.Builder()
            .setCodeId(
                codeId
            )
            .setExpressViewAcceptedSize(DisplayHelper.pxToDp(width), 0f)
            .setAdCount(1)
            .setMediationAdSlot(mediationAdSlot)
            .build()

        // The result arrives later through onError or onFeedAdLoad on this object.
        adNative.loadFeedAd(slot, this)
    }

    override fun onError(code: Int, message: String) {
        AppLog.log("${StringDecoder.decode("", "")}$code")
    }

    /**
     * adPositionList must hold at least as many positions as ads delivered, or the index lookup
     * throws; a null list stores and renders nothing.
     */
    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
        AppLog.log("${StringDecoder.decode("", "")}$ads")
        ads?.let {
            adsList.addAll(it)
        }
        // 第 index 条广告渲染到 adPositionList 中对应的位置
        ads?.forEachIndexed { index, ttFeedAd ->
            ttFeedAd.setExpressRenderListener(RenderListener(adPositionList[index], ttFeedAd))
            // The listener is set before render so that render callbacks reach it.
            ttFeedAd.render()
        }
    }

    /**
     * Holds one wrapper per ad, so the click, show and render callbacks all pass the same object.
     */
    inner class RenderListener(private val feedPosition: Int, private val nativeAd: TTFeedAd) :
        MediationExpressRenderListener {

        private val wrapper = TtFeedAdWrapper(nativeAd)

        override fun onAdClick() {
            AppLog.log("${StringDecoder.decode("", "")}${feedPosition}")
            onOtherAdEventListener.onAdClicked(wrapper)
        }

        override fun onAdShow() {
            AppLog.log("${StringDecoder.decode("", "")}${feedPosition}")
            // Logs the eCPM that the mediation manager reports for the shown ad.
            AppLog.log("${StringDecoder.decode("", "")}${nativeAd.mediationManager.showEcpm.ecpm}")
            onOtherAdEventListener.onAdShown(wrapper)
        }

        /**
         * A failed render is only logged, so the position callback never fires and that slot gets
         * no ad.
         */
        override fun onRenderFail(view: View?, message: String?, code: Int) {
            AppLog.log("${StringDecoder.decode("", "")}${feedPosition}")
        }

        override fun onRenderSuccess(view: View, width: Float, height: Float, isExpress: Boolean) {
            AppLog.log("${StringDecoder.decode("", "")}$feedPosition")
            // Only a successful render hands the wrapper to the position callback.
            onOtherAdRenderCallback.onFeedPositionChanged(feedPosition, wrapper)
        }

    }
}
