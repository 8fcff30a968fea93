/*
 * Loads ads for a numbered slot: it looks up the slot's configuration through SlotManager,
 * requests every entry of its price waterfall from AdFlyweightCache at once, and hands the
 * highest-bidding FlyweightAd to a listener on the main dispatcher. fetchAdSuspend turns the
 * cache's callback into a suspending call, so loadAd can await all entries together. preloadAds
 * sends the same requests without waiting and shares one ParallelAdDispatcher across them. The
 * readiness checks read the slot's bidding, price and waterfall lists and ask the cache about each
 * adId. One lazily created instance serves all callers, and the short methods at the end only
 * forward to loadAd, prepareAd or isAdReadyForSize.
 */
package app.ads.load

import ad.config.AdConfig
import ad.config.AdInfo2
import ad.detail.keys.StringDecoder
import QuariVan.AdapterRegistry
import ads.scheduling.DeviceHelper as DisplayUtils
import app.ads.AdCallback
import app.ads.SlotManager
import app.placeholder.AppLogger
import ObroNo.AdFlyweight
import ObroNo.AdFlyweightCache
import ObroNo.AdLoadedListener as AdLoadedCallback
import ads.provider.AdProviderRegistry
import ObroNo.AdRequestParams
import ObroNo.FlyweightAd
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Holds no state of its own; everything it reads comes from the instance objects of SlotManager,
 * DisplayUtils and AdFlyweightCache, fetched at each call.
 */
class AdSlotManager {
    public companion object {
        /**
         * The getter is renamed for the JVM because its default name getInstance would clash with
         * the getInstance() function below. SYNCHRONIZED makes the first access from any thread
         * create exactly one AdSlotManager.
         */
        @JvmStatic
        @get:JvmName("instanceValue")
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AdSlotManager()
        }

        // 调用方使用的其他取法
        @JvmStatic
        fun getInstance() = instance
        @JvmStatic
        fun getInstanceLazy() = instance
        /**
         * Kotlin allows this function beside the property of the same name, and it returns the one
         * shared instance.
         */
        fun instance() = instance
        /**
         * Renamed for the same reason: the default getter name getInstanceLazy would clash with
         * the getInstanceLazy() function above.
         */
        @get:JvmName("instanceLazyValue")
        val instanceLazy get() = instance
    }

    /**
     * 根据广告位id，加载广告。
     *
     * @param slotId             广告位id
     * @param adWidth            可选，广告容器宽。view类型广告使用
     * @param adHeight           可选，广告容器高。view类型广告使用
     * @param listener           获取到广告回调
     * @param scope              协程管理，如果不传，传入GlobalScope.launch
     */
    fun loadAd(
        slotId: Int, adWidth: Int = 0, adHeight: Int = 0,
        listener: AdLoadListener? = null,
        scope: CoroutineScope = GlobalScope,
        // 调用方使用的其他参数名
        lifecycleScope: CoroutineScope = scope,
        loadListener: AdLoadListener? = listener,
        adLoadListener: AdLoadListener? = loadListener,
        callback: AdLoadListener? = adLoadListener,
        adFallOutCallback: AdLoadListener? = callback,
        coroutineScope: CoroutineScope = lifecycleScope
    ) {
        // The extra parameters default along a chain, so only adFallOutCallback and coroutineScope
        // are ever used. Passing listener alone flows through loadListener, adLoadListener and
        // callback into adFallOutCallback, while passing callback directly overrides any listener
        // given with it. In the same way, coroutineScope falls back to lifecycleScope, then to
        // scope, then to GlobalScope.
        AppLogger.logger.tagged(StringDecoder.lookupKey("", "")).info(StringDecoder.lookupKey("", "") + slotId)
        // acquireSlot answers through onLoaded. Every outcome below reaches the listener by
        // launching on Dispatchers.Main in coroutineScope, so a cancelled scope means the listener
        // is never called.
        SlotManager.instance.acquireSlot(object : AdCallback {
            override fun onLoaded(adReq: AdConfig?) {
                val displayUtils = DisplayUtils.instance
                // A null cache ends the load as a timeout before the slot configuration is even
                // checked.
                if (displayUtils.cache == null) {
                    coroutineScope.launch(Dispatchers.Main) {
                        adFallOutCallback?.onAdTimeout()
                    }
                    return
                }
                if (adReq == null) {
                    coroutineScope.launch(Dispatchers.Main) {
                        adFallOutCallback?.onAdTimeout()
                    }
                    return
                }
                // Only the first adList entry whose slotId matches is used, and only its priceAd
                // waterfall. That entry's bidding and waterfallAd lists are ignored here, unlike
                // in the readiness checks.
                val adData = adReq.adList?.find { it?.slotId == slotId }?.priceAd?.waterfall

                // A missing or empty waterfall is logged as a warning with the slot id and
                // reported as a timeout.
                if (adData == null || adData.isEmpty()) {
                    AppLogger.logger.tagged(StringDecoder.lookupKey("", "")).warn(
                        slotId.toString() + StringDecoder.lookupKey(
                            "", ""
                        )
                    )
                    coroutineScope.launch(Dispatchers.Main) {
                        adFallOutCallback?.onAdTimeout()
                    }
                    return
                }
                coroutineScope.launch(Dispatchers.Main) {
                    // async inherits the Main dispatcher, so each requestAd call starts on the
                    // main thread. The requests still run side by side, because each one suspends
                    // until its callback fires. The second map awaits them in waterfall order, so
                    // no ad is chosen until every entry has answered.
                    val requests = adData.map { adData ->
                        async {
                            fetchAdSuspend(slotId, adWidth, adHeight, adData)
                        }
                    }.map { it.await() }
                    // Keeps only FlyweightAd results; null results and other AdFlyweight types
                    // drop out here.
                    val flyweightAds = requests.filterIsInstance<FlyweightAd>()
                    flyweightAds.forEach {
                        AppLogger.logger.tagged(StringDecoder.lookupKey("", "")).debug(
                            StringDecoder.lookupKey("", "") + slotId + StringDecoder.lookupKey(
                                "", ""
                            ) + it.price + StringDecoder.lookupKey("", "")
                                    + it.getBidPrice()
                        )
                    }
                    // maxByOrNull returns the first of equal maxima, so bids of 3.0, 5.0 and 5.0
                    // pick the second waterfall entry. An empty list gives null, and the load ends
                    // as a timeout.
                    flyweightAds.maxByOrNull { it.getBidPrice() }.let {
                        if (it == null) {
                            adFallOutCallback?.onAdTimeout()
                        } else {
                            AppLogger.logger.tagged(StringDecoder.lookupKey("", "")).debug(
                                StringDecoder.lookupKey("", "") + it.platformId + StringDecoder.lookupKey(
                                    "", ""
                                ) + it.price + StringDecoder.lookupKey("", "")
                                        + it.getBidPrice()
                            )
                            // Only the highest bid reaches the listener; the other results are
                            // dropped here.
                            adFallOutCallback?.onAdLoaded(it)
                        }
                    }
                }
            }
        })
    }

    /**
     *  获取广告位对应的广告是否已预加载完成
     */
    fun isAdReady(slotId: Int): Boolean = isAdReadyForSize(slotId, 0, 0)

    /**
     * Gathers the slot's bidding, price and waterfall lists in that order and returns true at the
     * first adId the cache reports as loaded for this size. An unknown slot or lists that are all
     * empty give false, and null entries pass a null adId to the cache.
     */
    fun isAdReadyForSize(slotId: Int, adWidth: Int, adHeight: Int): Boolean {
        val slot = SlotManager.instance.findEntry(slotId)
        val adData = mutableListOf<AdInfo2?>()
        slot?.biddingAd?.waterfall?.let { adData.addAll(it) }
        slot?.priceAd?.waterfall?.let { adData.addAll(it) }
        slot?.waterfallAd?.waterfall?.let { adData.addAll(it) }
        for (adInfo in adData) {
            if (AdFlyweightCache.instance.isLoaded(adInfo?.adId, adWidth, adHeight)) return true
        }
        return false
    }


    /**
     * Wraps isAdCachedForSize with a size of zero by zero, the same default that isAdReady uses.
     */
    fun isAdCached(slotId: Int): Boolean = isAdCachedForSize(slotId, 0, 0)

    /**
     * Walks the lists the same way as isAdReadyForSize but asks the cache isLoading instead of
     * isLoaded, so true means some entry of the slot answers that query for this size.
     */
    fun isAdCachedForSize(slotId: Int, adWidth: Int, adHeight: Int): Boolean {
        val slot = SlotManager.instance.findEntry(slotId)
        val adData = mutableListOf<AdInfo2?>()
        slot?.biddingAd?.waterfall?.let { adData.addAll(it) }
        slot?.priceAd?.waterfall?.let { adData.addAll(it) }
        slot?.waterfallAd?.waterfall?.let { adData.addAll(it) }
        for (adInfo in adData) {
            if (AdFlyweightCache.instance.isLoading(adInfo?.adId, adWidth, adHeight)) return true
        }
        return false
    }


    /**
     * 批量加载广告
     */
    fun preloadAds(
        slotId: Int,
        adReqKey: Int,
        adDataList: MutableList<AdInfo2>,
        parallelAdFlyweightCallback: AdLoadedCallback?,
        adWidth: Int,
        adHeight: Int
    ) {
        // One dispatcher is built with the list size and shared by every request, so the results
        // from all entries arrive at the same object. With an empty list it is created with size 0
        // and no request is sent. Nothing here waits for the loads.
        val parallelAdDispatcher = ParallelAdDispatcher(parallelAdFlyweightCallback, adDataList.size)
        // Each entry's platformId selects the adapter through AdapterRegistry, and the same width
        // and height go to every request.
        adDataList.forEach { adData ->
            AdFlyweightCache.instance.requestAd(
                AdRequestParams(
                    slotId,
                    AdapterRegistry.getAdapter(adData.platformId),
                    adData.adId,
                    adData.model
                ),
                parallelAdDispatcher,
                adWidth,
                adHeight
            )
        }
    }

    fun prepareAd(slotId: Int, adWidth: Int = 0, adHeight: Int = 0) {
        AppLogger.logger.tagged(StringDecoder.lookupKey("", ""))
            .info(StringDecoder.lookupKey("", "") + slotId)
        // No listener or scope is passed, so the load runs in GlobalScope and its result reaches
        // no caller. Any effect lies in the requests it makes to the cache.
        loadAd(slotId, adWidth, adHeight)
    }

    suspend fun fetchAdSuspend(
        slotId: Int,
        adWidth: Int,
        adHeight: Int,
        adData: AdInfo2?
    ): AdFlyweight? {
        // suspendCoroutine parks the caller until onAdLoaded fires. Resuming a second time throws
        // IllegalStateException, so the cache must call back at most once per request, and a
        // request that never calls back leaves loadAd waiting. A null adData sends a null
        // platformId, adId and model along.
        return suspendCoroutine { continuation ->
            AppLogger.logger.tagged(StringDecoder.lookupKey("", ""))
                .debug(StringDecoder.lookupKey("", "") + slotId + StringDecoder.lookupKey("", "") + adData)
            AdFlyweightCache.instance.requestAd(
                AdRequestParams(
                    slotId,
                    AdapterRegistry.getAdapter(adData?.platformId),
                    adData?.adId,
                    adData?.model
                ),
                object : AdLoadedCallback {
                    override fun onAdLoaded(adFlyweight: AdFlyweight?) {
                        AppLogger.logger.tagged(StringDecoder.lookupKey("", ""))
                            .debug(
                                StringDecoder.lookupKey("", "") + slotId + StringDecoder.lookupKey(
                                    "", ""
                                ) + if (adFlyweight is FlyweightAd) {
                                    // The bid price is logged only for FlyweightAd results; any
                                    // other result logs just the model.
                                    adData?.model + StringDecoder.lookupKey(
                                        "", ""
                                    ) + adFlyweight.getBidPrice()
                                } else {
                                    adData?.model
                                }
                            )
                        // Resumes with whatever arrived, null included, and loadAd filters out
                        // what it cannot compare.
                        continuation.resume(adFlyweight)
                    }
                },
                adWidth,
                adHeight
            )
        }
    }

    fun initSdk() {
        // Only delegates; nothing in this class checks that it ran before a load.
        AdProviderRegistry.instance.init()
    }

    // 调用方使用的其他名称：有回调的都是 loadAd，只有广告位的都是 prepareAd，检查的都是 isAdReadyForSize
    fun loadAd(slotId: Int, listener: AdLoadListener?) = loadAd(slotId, 0, 0, listener)
    /**
     * These forwarders pass zero width and height and the default GlobalScope, whatever their
     * names suggest.
     */
    fun load(slotId: Int, listener: AdLoadListener?) = loadAd(slotId, 0, 0, listener)
    /**
     * The caller's lifecycleScope, or scope when only that is given, becomes loadAd's scope.
     */
    fun fetchAd(slotId: Int, listener: AdLoadListener? = null, scope: CoroutineScope = GlobalScope, lifecycleScope: CoroutineScope = scope) =
        loadAd(slotId, listener = listener, scope = lifecycleScope)
    /**
     * Despite its name, this is not a suspend function: it starts loadAd and returns at once.
     */
    fun fetchAdSuspendFor(slotId: Int, listener: AdLoadListener?) = loadAd(slotId, 0, 0, listener)
    /**
     * This overload runs a full loadAd with a listener, not the batch preloadAds above.
     */
    fun preloadAds(slotId: Int, listener: AdLoadListener?) = loadAd(slotId, 0, 0, listener)
    fun loadModalAd(slotId: Int, listener: AdLoadListener?, scope: CoroutineScope) = loadAd(slotId, listener = listener, scope = scope)
    fun requestAd(slotId: Int, adWidth: Int = 0, adHeight: Int = 0, listener: AdLoadListener? = null) = loadAd(slotId, adWidth, adHeight, listener)
    fun loadNativeAd(slotId: Int, adWidth: Int, adHeight: Int, listener: AdLoadListener?) = loadAd(slotId, adWidth, adHeight, listener)
    fun loadBannerAd(slotId: Int, adWidth: Int, adHeight: Int, listener: AdLoadListener?) = loadAd(slotId, adWidth, adHeight, listener)
    fun loadSizedAd(slotId: Int, adWidth: Int, adHeight: Int, listener: AdLoadListener?) = loadAd(slotId, adWidth, adHeight, listener)
    fun prepareAd(adSlotId: Int, adEventListener: AdLoadListener?) = loadAd(adSlotId, 0, 0, adEventListener)

    /**
     * The height stays 0 here even when a width is given.
     */
    fun preload(slotId: Int, adWidth: Int = 0) = prepareAd(slotId, adWidth)
    fun preloadAd(slotId: Int) = prepareAd(slotId)
    fun preloadNativeAd(slotId: Int, adWidth: Int, adHeight: Int) = prepareAd(slotId, adWidth, adHeight)
    fun prepareSizedAd(slotId: Int, adWidth: Int, adHeight: Int) = prepareAd(slotId, adWidth, adHeight)
    /**
     * screenWidth is passed on as the ad width.
     */
    fun prepareAds(slotId: Int, screenWidth: Int, adHeight: Int) = prepareAd(slotId, screenWidth, adHeight)
    fun prepareSlot(slotId: Int) = prepareAd(slotId)
    fun prefetchAd(slotId: Int) = prepareAd(slotId)
    fun prepareAdImmediate(slotId: Int) = prepareAd(slotId)
    /**
     * showAd, consumeAd, markAdShown and dispatchAdEvent only start another load through
     * prepareAd; none of them shows, consumes or marks anything.
     */
    fun showAd(slotId: Int) = prepareAd(slotId)
    fun consumeAd(slotId: Int) = prepareAd(slotId)
    fun markAdShown(slotId: Int) = prepareAd(slotId)
    fun dispatchAdEvent(slotId: Int) = prepareAd(slotId)

    /**
     * All four return isAdReadyForSize, which is the isLoaded check, not isAdCachedForSize.
     */
    fun hasCachedAd(slotId: Int, adWidth: Int, adHeight: Int) = isAdReadyForSize(slotId, adWidth, adHeight)
    fun hasAdForSize(slotId: Int, adWidth: Int, adHeight: Int) = isAdReadyForSize(slotId, adWidth, adHeight)
    fun canShow(slotId: Int, adWidth: Int, adHeight: Int) = isAdReadyForSize(slotId, adWidth, adHeight)
    fun canShowAd(slotId: Int, adWidth: Int, adHeight: Int) = isAdReadyForSize(slotId, adWidth, adHeight)

    /** Loads the reward video (slot 2000) for [owner] after [delayMs], as its collect button does. */
    fun showDelayed(delayMs: Long, owner: AdLoadListener, lifecycleScope: CoroutineScope) {
        // The delay runs in lifecycleScope, so cancelling that scope before the delay ends skips
        // the load. owner goes in as callback, which overrides listener in loadAd's chain, and
        // lifecycleScope becomes the coroutineScope that delivers the result.
        lifecycleScope.launch {
            kotlinx.coroutines.delay(delayMs)
            loadAd(2000, lifecycleScope = lifecycleScope, callback = owner)
        }
    }
}
