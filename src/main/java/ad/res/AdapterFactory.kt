/*
 * Maps each ad slot type that the AdLoader base asks for to a concrete adapter built from the same
 * AdSlotInfo, and starts the GDTAdSdk when a cache key is present. The base class chooses which
 * createAdType method runs, and this subclass only picks the adapter class. Both createAdType300
 * and createAdTypeX2 yield an InterstitialVideoAd.
 */
package ad.res

import android.content.Context
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.managers.setting.GlobalSetting
import ObroNo.AdFlyweight
import ObroNo.AdLoader
import ObroNo.AdSlotInfo

class AdapterFactory : AdLoader() {
    override fun createAdType600(adInfo: AdSlotInfo): AdFlyweight {
         return BannerAdapter(adInfo)
    }

    override fun createAdType400(adInfo: AdSlotInfo): AdFlyweight {
        return ExpressFeedAd(adInfo)
    }

    override fun createAdTypeX1(adInfo: AdSlotInfo): AdFlyweight {
        return NativeFeedAd(adInfo)
    }

    override fun createAdType300(adInfo: AdSlotInfo): AdFlyweight {
        return InterstitialVideoAd(adInfo)
    }

    override fun createAdTypeX2(adInfo: AdSlotInfo): AdFlyweight {
        return InterstitialVideoAd(adInfo)
    }

    override fun createAdType200(adInfo: AdSlotInfo): AdFlyweight {
        return InterstitialAd2(adInfo)
    }

    override fun createAdType500(adInfo: AdSlotInfo): AdFlyweight {
        return RewardVideoAd2(adInfo)
    }

    override fun createAdType100(adInfo: AdSlotInfo): AdFlyweight {
        return SplashAd2(adInfo)
    }

    override fun getAdType(): Int {
        // Fixed identifier that this loader reports for itself.
        return 2
    }

    override fun loadSdk(context: Context) {
        // Returns early when getCacheKey is null or empty, so GDTAdSdk.init is only called with a
        // key.
        if (getCacheKey().isNullOrEmpty()) return
        GDTAdSdk.init(context, getCacheKey())
        GlobalSetting.setPersonalizedState(1);
    }
}
