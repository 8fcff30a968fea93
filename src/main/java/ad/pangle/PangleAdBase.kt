package ad.pangle

import ad.detail.keys.StringTable
import ObroNo.AdSlotInfo
import ObroNo.FlyweightAd
import ad.platform.PlatformRegistry
import ads.scheduling.SchedulingContext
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
        TTAdSdk.getAdManager().createAdNative(SchedulingContext.instance.cache().activityTracker?.currentActivity)
    }

    @CallSuper
    override fun getAdData2() {
        super.getAdData2()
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
        var adType =
            if (csjData == null) 0
            else {
                val adTypeInt = csjData?.get(StringTable.StringDecoder.lookupKey("", ""));
                if (adTypeInt is Int) adTypeInt.toInt() else 0;
            }

        var adCode = csjData?.get(StringTable.StringDecoder.lookupKey("", "")).toString()

        val extraRet = csjData?.get(StringTable.StringDecoder.lookupKey("", ""))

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
            StringTable.StringDecoder.lookupKey("", "") -> PlatformRegistry.instance.findById(1)
            StringTable.StringDecoder.lookupKey("", "") -> PlatformRegistry.instance.findById(7)
            StringTable.StringDecoder.lookupKey("", "") -> PlatformRegistry.instance.findById(5)
            StringTable.StringDecoder.lookupKey("", "") -> PlatformRegistry.instance.findById(2)
            StringTable.StringDecoder.lookupKey("", "") -> PlatformRegistry.instance.findById(3)
            StringTable.StringDecoder.lookupKey("", "") -> PlatformRegistry.instance.findById(6)
            else -> null
        }
        return platform?.id ?: 0
    }
}
