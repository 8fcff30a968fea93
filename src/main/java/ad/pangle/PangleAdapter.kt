/*
 * Registers Pangle with the ad loader. Each createAdType method maps a slot type to the adapter
 * class that serves it, and loadSdk starts the Pangle SDK. Startup reads the cache key, builds a
 * TTAdConfig with mediation enabled, then calls TTAdSdk.init followed by TTAdSdk.start, and
 * SdkInitCallback reports the outcome. PangleCustomController supplies device identifiers and
 * permission answers from the shared adManager cache.
 */
package ad.pangle

import ObroNo.AdFlyweight
import ObroNo.AdLoader
import ObroNo.AdSlotInfo
import ads.scheduling.DeviceHelper as SchedulingContext
import android.content.Context
import app.placeholder.AppLogger
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig
import ad.detail.keys.StringTable

class PangleAdapter : AdLoader() {
    override fun getAdType() = 1001

    override fun createAdType100(adInfo: AdSlotInfo): AdFlyweight {
        return SplashAdapter(adInfo)
    }

    /**
     * Types 200, 300 and X2 all share the full-screen video adapter, while 400 and X1 both use the
     * feed adapter.
     */
    override fun createAdType200(adInfo: AdSlotInfo): AdFlyweight {
        return FullScreenVideoAdAdapter(adInfo)
    }

    override fun createAdType300(adInfo: AdSlotInfo): AdFlyweight {
        return FullScreenVideoAdAdapter(adInfo)
    }

    override fun createAdType400(adInfo: AdSlotInfo): AdFlyweight {
        return FeedAdAdapter(adInfo)
    }

    override fun createAdType500(adInfo: AdSlotInfo): AdFlyweight {
        return RewardVideoAdapter(adInfo)
    }

    override fun createAdType600(adInfo: AdSlotInfo): AdFlyweight {
        return ExpressBannerAd(adInfo)
    }

    override fun createAdTypeX1(adInfo: AdSlotInfo): AdFlyweight {
        return FeedAdAdapter(adInfo)
    }

    override fun createAdTypeX2(adInfo: AdSlotInfo): AdFlyweight {
        return FullScreenVideoAdAdapter(adInfo)
    }

    override fun requiresMainThread(): Boolean {
        return true
    }

    override fun loadSdk(context: Context) {
        // 初始化api
        val cacheKey = getCacheKey()
        // Without a cache key there is no app id for the config, so the SDK is neither initialised
        // nor started.
        if (cacheKey.isNullOrEmpty()) {
            return
        }
        val config: TTAdConfig = buildAdConfig()
        // 初始化穿山甲
        TTAdSdk.init(context, config)
        // 开启穿山甲
        TTAdSdk.start(SdkInitCallback())
    }

    fun buildAdConfig(): TTAdConfig {
        // The publisher device id and test mode come from the shared cache; test mode also
        // switches on SDK debug output below.
        val mediationConfig: MediationConfig = MediationConfig.Builder()
            .setPublisherDid(SchedulingContext.instance.cache().adManager.publisherDid)
            .setOpenAdnTest(SchedulingContext.instance.cache().isTestMode)
            .build()
        // The app id is the same cache key that loadSdk checked, read again here.
        return TTAdConfig.Builder().appId(getCacheKey())
            .appName(SchedulingContext.instance.cache().appName)
            .debug(SchedulingContext.instance.cache().isTestMode)
            .directDownloadNetworkType(4, 5, 3, 2).useTextureView(true) //使用TextureView控件播放视频
            .supportMultiProcess(true) //是否支持多进程，true支持
            .customController(PangleCustomController()).useMediation(true)
            .setMediationConfig(mediationConfig)
            .themeStatus(0).build()
    }

    /**
     * Every privacy question the SDK asks is answered from adManager. A single permission flag
     * gates each allowed-use query, and the identifier getters return the cached values unchanged.
     */
    inner class PangleCustomController : TTCustomController() {
        override fun alist(): Boolean {
            return SchedulingContext.instance.cache().adManager.isPermissionGranted
        }

        override fun isCanUsePhoneState(): Boolean {
            return SchedulingContext.instance.cache().adManager.isPermissionGranted
        }

        override fun getDevImei(): String {
            return SchedulingContext.instance.cache().adManager.imei
        }

        override fun isCanUseLocation(): Boolean {
            return SchedulingContext.instance.cache().adManager.isPermissionGranted
        }

        override fun isCanUseWriteExternal(): Boolean {
            return SchedulingContext.instance.cache().adManager.isPermissionGranted
        }

        override fun getDevOaid(): String {
            return SchedulingContext.instance.cache().adManager.oaid
        }

        override fun isCanUseWifiState(): Boolean {
            return SchedulingContext.instance.cache().adManager.isPermissionGranted
        }

        override fun getAndroidId(): String {
            return SchedulingContext.instance.cache().adManager.androidId
        }

        override fun getMacAddress(): String {
            return SchedulingContext.instance.cache().adManager.macAddress
        }
    }

    /**
     * Logs SDK startup success as info. A failure is logged as an error whose message joins the
     * code and the SDK message with looked-up text pieces.
     */
    class SdkInitCallback : TTAdSdk.Callback {
        override fun success() {
            AppLogger.Logger.logInfo(StringTable.StringDecoder.lookupKey("", ""), StringTable.StringDecoder.lookupKey("", ""))
        }

        override fun fail(code: Int, msg: String?) {
            AppLogger.Logger.logError(
                StringTable.StringDecoder.lookupKey("", ""),
                StringTable.StringDecoder.lookupKey("", "") + code + StringTable.StringDecoder.lookupKey("", "") + msg
            )
        }
    }
}
