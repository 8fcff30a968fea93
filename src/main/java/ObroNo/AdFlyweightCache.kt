/*
 * Caches one ad object per ad-slot id and size, keyed as "platformAdId_width_height", and hands it
 * to callers through an AdLoadedListener. requestAd is the entry point: it drops stale entries,
 * then either builds a new ad through fetchAd and loadAd or acts on the cached ad's numeric state.
 * Load failures are stored as AdResult error objects in the same map, so a failing slot returns
 * that error until the entry ages out. A coroutine started in the constructor sweeps the map every
 * CLEANUP_INTERVAL_MS using the same staleness test as requestAd.
 */
package ObroNo

import android.os.SystemClock
import app.error.AppError
import app.error.AppError7001
import app.error.AppError7002
import app.error.AppError7003
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.placeholder.AppLogger
import ads.provider.AdProviderRegistry
import ads.scheduling.DeviceHelper as AdInit
import ad.detail.keys.StringDecoder

class AdFlyweightCache {
    companion object {
        @JvmStatic
        val instance: AdFlyweightCache by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AdFlyweightCache() }
        const val CLEANUP_INTERVAL_MS = 30_000L
        const val AD_TTL_MS = 3_000_000L // 广告最长存活时间 50 分钟
    }

    init {
        // 定期清理过期或失败的广告
        val mutex = kotlinx.coroutines.sync.Mutex()
        // The loop never exits, so the sweep keeps running for as long as the process does.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                mutex.withLock {
                    while (true) {
                        kotlinx.coroutines.delay(CLEANUP_INTERVAL_MS)
                        // ConcurrentHashMap iterators tolerate concurrent writes, so requestAd can
                        // run while the sweep removes entries through the iterator.
                        val iterator = cache.entries.iterator()
                        while (iterator.hasNext()) {
                            val ad = iterator.next().value
                            if (evictIfStale(ad)) iterator.remove()
                        }
                    }
                }
            }
        }
    }

    // 键为 "广告位id_宽_高"
    private val cache = ConcurrentHashMap<String, AdFlyweight?>()

    /**
     * Returns true when the entry should leave the map: null, at least AD_TTL_MS old on the
     * monotonic elapsedRealtime clock, or a FlyweightAd in state 3 to 6. Only TTL expiry and state
     * 5 also destroy the ad; states 3, 4 and 6 are dropped without destroy. Example: created at
     * 1,000,000 and checked at 4,000,000 gives an age of 3,000,000, which reaches the TTL, so the
     * ad is destroyed and true is returned. AdResult errors are never in an error state, so they
     * leave only by age.
     */
    fun evictIfStale(ad: AdFlyweight?): Boolean {
        val expired = ad == null || SystemClock.elapsedRealtime() - ad.getCreationTimeValue() >= AD_TTL_MS
        val errored = ad is FlyweightAd && ad.state in arrayOf(3, 4, 5, 6)
        val ttlExpired = ad != null && SystemClock.elapsedRealtime() - ad.getCreationTimeValue() >= AD_TTL_MS
        val destroyed = ad is FlyweightAd && ad.state == 5
        if (ttlExpired || destroyed) {
            AppLogger.forTag(StringDecoder.decode("", "")).info(StringDecoder.decode("", "") + ad + StringDecoder.decode("", "") + ad?.getAdState())
            ad?.destroy()
        }
        return expired || errored
    }

    /**
     * Builds an entry only when the key is absent and otherwise returns whatever is cached, in any
     * state. Failures are cached as AdResult with AppError7001 when there is no loader and
     * AppError7002 when the loader creates nothing.
     */
    fun loadAd(adInfo: AdSlotInfo): AdFlyweight? {
        val key = "${adInfo.platformAdId}_${adInfo.adWidth}_${adInfo.adHeight}"
        if (!cache.containsKey(key)) {
            val loader = AdProviderRegistry.loaderFor(adInfo.platformInfo?.platformId)
            if (loader == null) {
                AppLogger.forTag(StringDecoder.decode("", "")).e(StringDecoder.decode("", "") + adInfo.platformInfo?.platformId)
                cache[key] = AdResult(AppError7001())
            } else {
                // The !! throws NullPointerException if appContext has not been set before the
                // first load.
                if (!loader.isLoaded() || !loader.isLoaded()) loader.requestLoad(AdInit.appContext!!)
                AppLogger.forTag(StringDecoder.decode("", "")).debug(StringDecoder.decode("", "") + loader::class.simpleName)
                val ad = loader.createAd(adInfo)
                if (ad == null) {
                    AppLogger.forTag(StringDecoder.decode("", "")).e(StringDecoder.decode("", "") + adInfo.modelId)
                    cache[key] = AdResult(AppError7002())
                } else {
                    cache[key] = ad
                    AppLogger.forTag(StringDecoder.decode("", "")).debug(StringDecoder.decode("", "") + ad::class.simpleName + StringDecoder.decode("", "") + adInfo)
                }
            }
        }
        return cache[key]
    }

    fun isLoaded(platformAdId: String?, adWidth: Int, adHeight: Int): Boolean {
        val key = "${platformAdId}_${adWidth}_${adHeight}"
        // A missing key gives false. Only state 2 counts as loaded.
        return cache[key]?.let { it.getAdState() == 2 } ?: false
    }

    fun isLoading(platformAdId: String?, adWidth: Int, adHeight: Int): Boolean {
        val key = "${platformAdId}_${adWidth}_${adHeight}"
        // A missing key gives false. Only state 1 counts as loading.
        return cache[key]?.let { it.getAdState() == 1 } ?: false
    }

    /**
     * The listener is called right away for a non-FlyweightAd result, including cached errors. For
     * a FlyweightAd it is called later, on ready or on error.
     */
    fun fetchAd(adTrackData: AdRequestParams, flyweightCallback: AdLoadedListener?, adWidth: Int, adHeight: Int): AdFlyweight? {
        val adInfo = AdSlotInfo(
            adTrackData.slotId,
            adTrackData.platformInfo,
            adTrackData.platformAdId,
            adTrackData.modelId?.toInt(),
            "",
            adWidth, adHeight
        )
        val createdAd = loadAd(adInfo)

        if (createdAd == null) {
            flyweightCallback?.onAdLoaded(AdResult(AppError7003()))
        } else {
            // The callback is added before requestAd, so a result raised during the request still
            // reaches the listener.
            if (createdAd is FlyweightAd) {
                createdAd.addLoadCallback(object : AdLoadCallback {
                    override fun onAdReady() {
                        flyweightCallback?.onAdLoaded(createdAd)
                    }
                    override fun onAdError(e: AppError) {
                        flyweightCallback?.onAdLoaded(AdResult(e))
                    }
                })
                createdAd.requestAd() // 确保载入特定广告
            } else {
                flyweightCallback?.onAdLoaded(createdAd)
            }
        }
        // This key is built from the same fields that loadAd uses, so it overwrites the entry
        // loadAd just stored.
        cache["${adTrackData.platformAdId}_${adWidth}_${adHeight}"] = createdAd
        return createdAd
    }

    fun requestAd(adTrackData: AdRequestParams, adFlyweightCallback: AdLoadedListener, adWidth: Int, adHeight: Int) {
        val key = "${adTrackData.platformAdId}_${adWidth}_${adHeight}"

        // The staleness check runs first, so an expired or failed entry is rebuilt rather than
        // returned.
        if (evictIfStale(cache[key])) {
            cache.remove(key)
        }

        val ad = cache[key]

        if (ad == null) {
            AppLogger.forTag(StringDecoder.decode("", "")).debug(StringDecoder.decode("", "") + key)
            fetchAd(adTrackData, adFlyweightCallback, adWidth, adHeight)
        } else if(ad is FlyweightAd) {
            AppLogger.forTag(StringDecoder.decode("", "")).debug(StringDecoder.decode("", "") + key + StringDecoder.decode("", "") + ad.state)
            // State 0 starts a request, state 1 waits for the load already running, state 2
            // returns the ad at once, and states 3 to 6 rebuild it.
            when(ad.state) {
                0 -> {
                    ad.addLoadCallback(object : AdLoadCallback {
                        override fun onAdReady() {
                            adFlyweightCallback.onAdLoaded(ad)
                        }
                        override fun onAdError(e: AppError) {
                            adFlyweightCallback.onAdLoaded(AdResult(e))
                        }
                    })
                    ad.requestAd() // 确保载入特定广告
                }
                // No second requestAd is made here. The listener just joins the load that is
                // already running.
                1 -> {
                    ad.addLoadCallback(object : AdLoadCallback {
                        override fun onAdReady() {
                            adFlyweightCallback.onAdLoaded(ad)
                        }
                        override fun onAdError(e: AppError) {
                            adFlyweightCallback.onAdLoaded(AdResult(e))
                        }
                    })
                }
                2 -> {
                    adFlyweightCallback.onAdLoaded(ad)
                }
                // The entry must be removed before fetchAd, because loadAd reuses any cached value
                // and would return the same failed ad.
                3, 4 -> {
                    cache.remove(key)
                    fetchAd(adTrackData, adFlyweightCallback, adWidth, adHeight)
                }
                5, 6 -> {
                    cache.remove(key)
                    fetchAd(adTrackData, adFlyweightCallback, adWidth, adHeight)
                }
            }
        } else {
            // Cached AdResult errors and other non-FlyweightAd values are passed straight to the
            // listener.
            AppLogger.forTag(StringDecoder.decode("", "")).e(StringDecoder.decode("", "") + key + StringDecoder.decode("", "") + ad)
            adFlyweightCallback.onAdLoaded(ad)
        }
    }
}
