/*
 * Loads one native feed ad through the AnyThink ATNative API and passes it, wrapped with its ad
 * view, to the feed listener for the first configured position. loadAd sends a request on a lazily
 * built ATNative whose local extras carry a width of screen width minus 28 dp. The SDK then calls
 * onNativeAdLoaded or onNativeAdLoadFail on this object. On load, the ad gets an event listener
 * that fills the wrapper's trackInfo on each impression or click before forwarding the wrapper.
 * destroy releases the last loaded ad.
 */
package ads.nativefeed

import ad.detail.keys.StringTable
import ads.express.AdController
import ads.express.FeedPositionListener
import ads.express.OtherAdEventListener
import ads.express.PlatformAdInfo
import ads.scheduling.DeviceHelper as SchedulingHelper
import adapter.anythink.getNetworkName
import adapter.anythink.resolveFirmId
import app.placeholder.AppLogger
import QuariVan.AdapterRegistry
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.NativeAd

class NativeAdLoader(private val adPositionList: List<Int>
 ,val onOtherAdRenderCallback: FeedPositionListener
  ,
         private val onOtherAdEventListener: OtherAdEventListener) : AdController, ATNativeNetworkListener{

    /**
     * Holds the most recently loaded ad; each successful load replaces it.
     */
    private var nativeAd : NativeAd? = null

    private val placementId : String = ""

    /**
     * Built lazily, so appContext is first read on the first loadAd; the !! throws if the context
     * is not yet set.
     */
    private val atNativeLazy = lazy {
        ATNative(SchedulingHelper.appContext!!, placementId, this)
            .apply {
                // For example, on a 1080 px screen where dpToPx(28f) returns 84, the width is
                // 996f.
                val width = SchedulingHelper.screenWidth.toFloat() - SchedulingHelper.dpToPx(28f)
                val localParams: MutableMap<String, Any> = HashMap()
                localParams[StringTable.decode("", "")] = width
                localParams[StringTable.decode("", "")] = 0
                localParams[StringTable.decode("", "")] = -2
                setLocalExtra(localParams)
            }
    }

    /**
     * A single view is created and reused, so every load renders into the same ATNativeAdView.
     */
    private val adViewLazy = lazy { ATNativeAdView(SchedulingHelper.appContext!!) }

    private val adView get() = adViewLazy.value

    private val atNative get() = atNativeLazy.value

    override fun loadAd() {
        val atNative = atNative
        atNative.makeAdRequest()
    }

    private class DislikeCallback : ATNativeDislikeListener() {
        override fun onAdCloseButtonClick(p0: ATNativeAdView?, p1: ATAdInfo?) {
        }
    }

    override fun onNativeAdLoadFail(error: AdError) {
        AppLogger.logger.log(StringTable.decode("", "") + error)
    }

    /**
     * Looks up the adapter for one of six network names and returns its platformId; an unmatched
     * name or an unregistered adapter gives 0.
     */
    fun firmIdOf(networkName : String) : Int {
        return when(networkName){
            StringTable.decode("", "") -> AdapterRegistry.getAdapter(1)
            StringTable.decode("", "") -> AdapterRegistry.getAdapter(7)
            StringTable.decode("", "") -> AdapterRegistry.getAdapter(5)
            StringTable.decode("", "") -> AdapterRegistry.getAdapter(2)
            StringTable.decode("", "") -> AdapterRegistry.getAdapter(3)
            StringTable.decode("", "") -> AdapterRegistry.getAdapter(6)
            else -> null
        }?.platformId ?: 0
    }

    override fun onNativeAdLoaded() {
        // Listeners are attached before renderAdContainer and prepare, so events fired while
        // preparing are not lost.
        nativeAd = atNative.nativeAd
        val adWrapper = NativeAdWrapper(nativeAd,adView)
        nativeAd?.setNativeEventListener(AdEventListener(adWrapper))
        nativeAd?.setDislikeCallbackListener(DislikeCallback())
        nativeAd?.renderAdContainer(adView, null)
        nativeAd?.prepare(adView, null)

        // Only the first position is used; an empty adPositionList throws here.
        onOtherAdRenderCallback.onFeedPositionChanged(adPositionList[0], adWrapper)
    }

    private inner class AdEventListener(val expressFeed: NativeAdWrapper) : ATNativeEventListener {
        override fun onAdImpressed(view: ATNativeAdView?, entity: ATAdInfo) {
            AppLogger.logger.log(StringTable.decode("", ""))
            AppLogger.logger.log(StringTable.decode("", "") + entity.ecpm)

            // networkFirmId 为 46 且有扩展信息时从扩展信息中取渠道名
            val firmId = if (entity.networkFirmId == 46 && entity.extInfoMap != null){
                // The network name is taken from one ext info entry and mapped through firmIdOf.
                firmIdOf(entity.extInfoMap[StringTable.decode("", "")].toString())
            }else{
                entity.resolveFirmId()
            }

            // This local placementId shadows the empty class field and uses the same firm id 46
            // check.
            val placementId = if (entity.networkFirmId == 46 && entity.extInfoMap != null) entity.extInfoMap[StringTable.decode("", "")].toString() else entity.networkPlacementId

            // trackInfo is overwritten on every impression; adapter 1002 must be registered or the
            // !! throws.
            expressFeed.trackInfo = PlatformAdInfo(
                firmId,entity.getNetworkName(),placementId,AdapterRegistry.getAdapter(1002)?.platformId!!,"",0
            )

            onOtherAdEventListener.onAdShown(expressFeed)
        }

        override fun onAdClicked(view: ATNativeAdView?, entity: ATAdInfo) {
            AppLogger.logger.log(StringTable.decode("", ""))

            // Resolved the same way as on impression, so click tracking matches impression
            // tracking.
            val firmId = if (entity.networkFirmId == 46 && entity.extInfoMap != null){
                firmIdOf(entity.extInfoMap[StringTable.decode("", "")].toString())
            }else{
                entity.resolveFirmId()
            }

            val placementId = if (entity.networkFirmId == 46 && entity.extInfoMap != null) entity.extInfoMap[StringTable.decode("", "")].toString() else entity.networkPlacementId

            expressFeed.trackInfo = PlatformAdInfo(
                firmId,entity.getNetworkName(),placementId,AdapterRegistry.getAdapter(1002)?.platformId!!,"",0
            )

            onOtherAdEventListener.onAdClicked(expressFeed)
        }

        override fun onAdVideoStart(view: ATNativeAdView?) {
            AppLogger.logger.log(StringTable.decode("", ""))
        }

        /**
         * Progress updates are ignored.
         */
        override fun onAdVideoProgress(view: ATNativeAdView?, progress: Int) {

        }

        override fun onAdVideoEnd(view: ATNativeAdView?) {
            AppLogger.logger.log(StringTable.decode("", ""))
        }
    }

    override fun destroy() {
        // Only the ad is released; the lazily created ATNative and view are kept.
        nativeAd?.destory()
    }
}
