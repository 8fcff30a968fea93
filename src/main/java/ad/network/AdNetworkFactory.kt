/*
 * Builds the Baidu ad object for each ad type the AdLoader base asks for, each from the slot info
 * it is given, and does no SDK start-up in loadSdk.
 */
package ad.network

import ObroNo.AdFlyweight
import ObroNo.AdLoader
import ObroNo.AdSlotInfo
import ad.resources.ids.BaiduExpressAd
import ad.resources.ids.BaiduExpressInterstitialAd
import ad.resources.ids.BaiduFullScreenVideoAd
import ad.resources.ids.RewardVideoAdapter
import ad.resources.ids.SplashAdAdapter
import android.content.Context

/**
 * 百度广告工厂（平台 3）：按广告类型创建百度的各类广告
 */
class AdNetworkFactory : AdLoader() {
    /**
     * This loader reports platform number 3 as its own.
     */
    override fun getAdType() = 3

    override fun createAdType100(adInfo: AdSlotInfo): AdFlyweight = SplashAdAdapter(adInfo)

    override fun createAdType200(adInfo: AdSlotInfo): AdFlyweight = BaiduExpressInterstitialAd(adInfo)

    /**
     * Types 300 and X2 both get a full-screen video ad.
     */
    override fun createAdType300(adInfo: AdSlotInfo): AdFlyweight = BaiduFullScreenVideoAd(adInfo)

    /**
     * Types 400, 600 and X1 all map to the same express feed class, and each call builds a new
     * object.
     */
    override fun createAdType400(adInfo: AdSlotInfo): AdFlyweight = BaiduExpressAd(adInfo)

    override fun createAdType500(adInfo: AdSlotInfo): AdFlyweight = RewardVideoAdapter(adInfo)

    // 百度没有横幅广告，横幅位以信息流广告展示
    override fun createAdType600(adInfo: AdSlotInfo): AdFlyweight = BaiduExpressAd(adInfo)

    override fun createAdTypeX1(adInfo: AdSlotInfo): AdFlyweight = BaiduExpressAd(adInfo)

    override fun createAdTypeX2(adInfo: AdSlotInfo): AdFlyweight = BaiduFullScreenVideoAd(adInfo)

    // 百度的各类广告以广告位 id 直接请求，无需另行初始化
    override fun loadSdk(context: Context) {}
}
