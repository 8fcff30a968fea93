/*
 * Maps each slot ad type to one of the SDK adapters and initialises the SDK. Types X1, 400 and 600
 * all produce a feed adapter, X2 and 300 a full-screen video adapter, while 100, 200 and 500 give
 * splash, interstitial and reward adapters. Each call returns a new adapter instance.
 */
package app.ad.placeholder3

import ObroNo.AdFlyweight
import ObroNo.AdLoader
import ObroNo.AdSlotInfo
import ads.scheduling.DeviceHelper as ScreenHelper
import android.content.Context
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.SdkConfig

/**
 * 快手广告工厂类
 */
class AdAdapterFactory : AdLoader() {

    /** 平台广告类型标识 */
    override fun getAdType(): Int = 5 // 快手广告类型标识

    /** 创建以信息流广告实现的广告 */
    override fun createAdTypeX1(adInfo: AdSlotInfo): AdFlyweight {
        return FeedAdAdapter(adInfo)
    }

    /** 创建以全屏视频广告实现的广告 */
    override fun createAdTypeX2(adInfo: AdSlotInfo): AdFlyweight {
        return FullScreenVideoAdAdapter(adInfo)
    }

    /** 创建开屏广告 */
    override fun createAdType100(adInfo: AdSlotInfo): AdFlyweight {
        return SplashAdapter(adInfo)
    }

    /** 创建插屏广告 */
    override fun createAdType200(adInfo: AdSlotInfo): AdFlyweight {
        return InterstitialAdAdapter(adInfo)
    }

    /** 创建全屏视频广告 */
    override fun createAdType300(adInfo: AdSlotInfo): AdFlyweight {
        return FullScreenVideoAdAdapter(adInfo)
    }

    /** 创建Feed信息流广告 */
    override fun createAdType400(adInfo: AdSlotInfo): AdFlyweight {
        return FeedAdAdapter(adInfo)
    }

    /** 创建激励视频广告 */
    override fun createAdType500(adInfo: AdSlotInfo): AdFlyweight {
        return RewardVideoAdapter(adInfo)
    }

    /** 创建以信息流广告实现的广告 */
    override fun createAdType600(adInfo: AdSlotInfo): AdFlyweight {
        return FeedAdAdapter(adInfo)
    }

    /** 应用ID非空时初始化快手SDK */
    override fun loadSdk(context: Context) {
        // getCacheKey is used as the app id; when it is null or empty the SDK is not initialised
        // and the call returns quietly.
        if (!getCacheKey().isNullOrEmpty()) {
            // Debug mode follows the debug flag in ScreenHelper's shared cache.
            KsAdSDK.init(context, SdkConfig.Builder().appId(getCacheKey())
                .debug(ScreenHelper.getOrCreateCache().debug).build())
        }
    }
}
