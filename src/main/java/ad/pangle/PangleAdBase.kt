/*
 * Shared base for Pangle ad types built on FlyweightAd. It lazily creates one TTAdNative per
 * instance and hands ad setup to subclasses after the base request runs. It also replaces
 * load-callback values with ones read from the csjData map. Subclasses supply onAdInit and
 * getAdSlot.
 */
package ad.pangle

import ad.detail.keys.StringTable
import ObroNo.AdSlotInfo
import ObroNo.FlyweightAd
import app.ad.placeholder.PlatformCode
import ads.scheduling.DeviceHelper as SchedulingContext
import androidx.annotation.CallSuper
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk

abstract class PangleAdBase
    /**
     * Constructs a new Pangle ad with the specified ad information.
     *
     * @param adInfo The `AdSlotInfo` object that contains information about the ad.
     */
    (adInfo: AdSlotInfo) : FlyweightAd(adInfo) {

    @JvmField
    val adNativeLazy = lazy {
        TTAdSdk.getAdManager().createAdNative(SchedulingContext.instance.cache().activityTracker?.getCurrentActivity())
    }

    // Overrides must call super so that onAdInit still runs after the base request.
    @CallSuper
    override fun requestAd() {
        super.requestAd()
        // 广告初始化交给子类
        onAdInit()
    }

    override fun onLoaded(
        adType: Int,
        adCode: String,
        eCpm: String,
        csjData: Map<*, *>?,
        requestId: String?
    ) {
        // The incoming adType, adCode and eCpm are replaced by values read from csjData; a missing
        // map or a non-Int entry gives adType 0.
        var adType =
            if (csjData == null) 0
            else {
                val adTypeInt = csjData?.get(StringTable.StringDecoder.lookupKey("", ""));
                if (adTypeInt is Int) adTypeInt.toInt() else 0;
            }

        // With no map or no entry, Kotlin's toString on null gives the text "null".
        var adCode = csjData?.get(StringTable.StringDecoder.lookupKey("", "")).toString()

        val extraRet = csjData?.get(StringTable.StringDecoder.lookupKey("", ""))

        // A Double entry is truncated, e.g. 12.7 becomes "12"; any other type gives "0".
        var eCpm = (if (extraRet is Double) extraRet.toLong() else 0).toString()

        super.onLoaded(
            adType,
            adCode,
            eCpm,
            csjData,
            requestId
        )
    }

    val adNative : TTAdNative get() = adNativeLazy.value

    abstract fun onAdInit()

    abstract fun getAdSlot(): AdSlot

    fun getPlatformId(platformName : String): Int {
        // 按 SDK 名称查平台，未匹配时返回 0
        val platform = when (platformName) {
            // Branches are tried in order, so if two lookups yield the same text, the earlier
            // platform code wins.
            StringTable.StringDecoder.lookupKey("", "") -> PlatformCode.CODE_1
            StringTable.StringDecoder.lookupKey("", "") -> PlatformCode.CODE_7
            StringTable.StringDecoder.lookupKey("", "") -> PlatformCode.CODE_5
            StringTable.StringDecoder.lookupKey("", "") -> PlatformCode.CODE_2
            StringTable.StringDecoder.lookupKey("", "") -> PlatformCode.CODE_3
            StringTable.StringDecoder.lookupKey("", "") -> PlatformCode.CODE_6
            else -> null
        }
        return platform ?: 0
    }
}
