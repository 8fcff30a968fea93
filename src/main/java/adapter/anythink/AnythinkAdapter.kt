/*
 * Wires the AnyThink SDK into the ad loading framework. loadSdk initialises the SDK from the
 * shared device cache and then registers a custom identifier map. The factory methods turn each
 * slot type into a splash, interstitial, native, reward video or banner adapter. Three slot types
 * (200, 300 and X2) share InterstitialAdAdapter, and two (400 and X1) share NativeAdAdapter.
 */
package adapter.anythink

import ads.scheduling.DeviceHelper as SchedulerContext
import ObroNo.AdFlyweight
import ObroNo.AdLoader
import ObroNo.AdSlotInfo
import ad.detail.keys.StringTable
import app.placeholder.AppLogger
import android.content.Context
import com.anythink.core.api.ATSDK

class AnythinkAdapter : AdLoader() {
    companion object {
        fun logMessage(message: String) {
            // Prefixes each message with a decoded tag before handing it to the app logger.
            AppLogger.Logger.log(StringTable.decode("", "") + message)
        }

        fun logDeviceInfoMessage(message: String) {
            // Serves as the method reference passed to testModeDeviceInfo and only forwards to
            // logMessage.
            logMessage(message)
        }
    }
    override fun getAdType(): Int {
        return 1002
    }


    // Passes app and device identifiers to the SDK as its custom map.
    override fun onCleared() {
        val map: MutableMap<String, Any?> = HashMap()
        // The value joins the cache key and the app key with an underscore, so cache key abc and
        // app key 42 give abc_42.
        map[StringTable.decode("", "")] = "${getCacheKey()}_${SchedulerContext.getOrCreateCache().deviceInfo.appKey}"
        map[StringTable.decode("", "")] = SchedulerContext.getOrCreateCache().channel
        map[StringTable.decode("", "")] = SchedulerContext.getOrCreateCache().deviceInfo.buildId
        map[StringTable.decode("", "")] = SchedulerContext.getOrCreateCache().deviceInfo.appKey
        ATSDK.initCustomMap(map)
    }
    override fun loadSdk(context: Context) {
        // With no cache key, the SDK is never initialised and no custom map is set.
        if (getCacheKey().isNullOrEmpty()) return

        ATSDK.setNetworkLogDebug(SchedulerContext.getOrCreateCache().debugMode)
        if (SchedulerContext.getOrCreateCache().debugMode) {
            ATSDK.integrationChecking(context)
            ATSDK.testModeDeviceInfo(context, Companion::logDeviceInfoMessage)
        }

        // The privacy config is set before init, and the custom map only after init.
        ATSDK.setATPrivacyConfig(AnythinkPrivacyConfig())
        ATSDK.init(context, getCacheKey(), SchedulerContext.getOrCreateCache().deviceInfo.appSecret)
        onCleared()
    }

    override fun createAdType100(ad: AdSlotInfo): AdFlyweight {
        return SplashAdAdapter(ad)
    }

    override fun createAdType200(ad: AdSlotInfo): AdFlyweight {
        return InterstitialAdAdapter(ad)
    }

    override fun createAdType300(ad: AdSlotInfo): AdFlyweight {
        return InterstitialAdAdapter(ad)
    }

    override fun createAdType400(ad: AdSlotInfo): AdFlyweight {
        return NativeAdAdapter(ad)
    }

    override fun createAdType500(ad: AdSlotInfo): AdFlyweight {
        return RewardVideoAdapter(ad)
    }

    override fun createAdType600(ad: AdSlotInfo): AdFlyweight {
        return BannerAdAdapter(ad)
    }

    override fun createAdTypeX1(ad: AdSlotInfo): AdFlyweight {
        return NativeAdAdapter(ad)
    }

    override fun createAdTypeX2(ad: AdSlotInfo): AdFlyweight {
        return InterstitialAdAdapter(ad)
    }
}
