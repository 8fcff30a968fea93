/*
 * Base class for ad loaders: requestLoad starts SDK initialization once, then loading, either on
 * the calling thread or posted to the main thread, and createAd maps a slot's modelId to one of
 * the subclass factories. The started and loaded flags limit each phase to one run through
 * requestLoad per instance. While the device is offline, loading is skipped and left for a later
 * call. Each phase's duration is logged.
 */
package ObroNo

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.sdk.tracking.AdSdkFacade
import app.envcheck.ConnectivityChecker
import app.placeholder.AppLogger
import ads.scheduling.StrategyManager as SdkRegistry
import ad.detail.keys.StringDecoder

/**
 * 广告加载器基类
 * 负责SDK初始化和广告加载
 */
abstract class AdLoader {
    /**
     * Set when initialization is issued, not when it finishes; on the main-thread path isStarted
     * can be true before onInitialize has run.
     */
    private var started = false
    /**
     * Same rule as started: true once loadSdk has been called or posted.
     */
    private var loaded = false

    /**
     * 按广告类型从注册表获取对应的名称
     */
    fun getCacheKey(): String? {
        // May be null when the registry has no name for this ad type.
        return SdkRegistry.instance.getPlatformName(getAdType())
    }

    /**
     * 是否需要在主线程执行初始化和加载
     */
    open fun requiresMainThread(): Boolean = false

    /**
     * 是否已完成加载
     */
    fun isLoaded(): Boolean = loaded

    /**
     * 是否已完成初始化
     */
    fun isStarted(): Boolean = started

    /**
     * 请求加载广告
     */
    fun requestLoad(context: Context) {
        // On the main-thread path both phases are posted to the main Looper's queue in this order,
        // so onInitialize runs before loadSdk.
        if (!started) {
            if (requiresMainThread()) {
                Handler(Looper.getMainLooper()).post {
                    initTimed(this, context)
                }
            } else {
                initTimed(this, context)
            }
            started = true
        }

        if (!loaded) {
            // Runs on every call until a load succeeds, not only the first.
            AdSdkFacade.getSdkConfig().prepare()
            val online = ConnectivityChecker.isOnline()

            // When offline, loaded stays false, so a later requestLoad retries loading without
            // repeating initialization.
            if (online) {
                if (requiresMainThread()) {
                    Handler(Looper.getMainLooper()).post {
                        loadTimed(this, context)
                    }
                } else {
                    // 当前线程直接加载，日志中附带线程信息
                    val startMs = SystemClock.elapsedRealtime()
                    // Runs synchronously on the caller's thread, so requestLoad blocks until
                    // loadSdk returns.
                    loadSdk(context)
                    Thread.currentThread() == Looper.getMainLooper().thread
                    AppLogger.forTag(StringDecoder.decode("", "")).log(StringDecoder.decode("", "") +
                        getAdType() + StringDecoder.decode("", "") + Thread.currentThread() +
                        StringDecoder.decode("", "") + (SystemClock.elapsedRealtime() - startMs) +
                        StringDecoder.decode("", ""))
                }

                // Set right after posting on the main-thread path, before loadSdk has actually
                // run.
                loaded = true
            }
        }
    }

    /**
     * 初始化SDK
     */
    open fun onInitialize(context: Context) {
    }

    /**
     * 加载SDK广告资源
     */
    abstract fun loadSdk(context: Context)

    /**
     * 获取广告类型
     */
    abstract fun getAdType(): Int

    /**
     * 创建类型为100的广告
     */
    abstract fun createAdType100(adInfo: AdSlotInfo): AdFlyweight

    /**
     * 创建类型为200的广告
     */
    abstract fun createAdType200(adInfo: AdSlotInfo): AdFlyweight

    /**
     * 创建其他类型广告（不参与 createAd 分派）
     */
    abstract fun createAdTypeX1(adInfo: AdSlotInfo): AdFlyweight

    /**
     * 创建类型为300的广告
     */
    abstract fun createAdType300(adInfo: AdSlotInfo): AdFlyweight

    /**
     * 创建其他类型广告（不参与 createAd 分派）
     */
    abstract fun createAdTypeX2(adInfo: AdSlotInfo): AdFlyweight

    /**
     * 创建类型为400的广告
     */
    abstract fun createAdType400(adInfo: AdSlotInfo): AdFlyweight

    /**
     * 创建类型为500的广告
     */
    abstract fun createAdType500(adInfo: AdSlotInfo): AdFlyweight

    /**
     * 创建类型为600的广告
     */
    abstract fun createAdType600(adInfo: AdSlotInfo): AdFlyweight

    /**
     * 根据广告信息创建对应的广告实例
     */
    fun createAd(adInfo: AdSlotInfo): AdFlyweight? {
        // Example: modelId 300 calls createAdType300; any other value, such as 700, gives null, so
        // callers must handle a null result.
        return when (adInfo.modelId) {
            100 -> createAdType100(adInfo)
            200 -> createAdType200(adInfo)
            300 -> createAdType300(adInfo)
            400 -> createAdType400(adInfo)
            500 -> createAdType500(adInfo)
            600 -> createAdType600(adInfo)
            else -> null
        }
    }

    /**
     * 资源清理回调，默认空实现
     */
    open fun onCleared() {
    }

    /**
     * Both helpers time their phase with elapsedRealtime, which is monotonic, so wall-clock
     * changes do not distort the logged duration.
     */
    companion object {
        /**
         * 初始化并记录耗时
         */
        private fun initTimed(loader: AdLoader, context: Context) {
            val startMs = SystemClock.elapsedRealtime()
            loader.onInitialize(context)
            AppLogger.forTag(StringDecoder.decode("", "")).log(StringDecoder.decode("", "") +
                loader.getAdType() + StringDecoder.decode("", "") +
                (SystemClock.elapsedRealtime() - startMs) + StringDecoder.decode("", ""))
        }

        /**
         * 加载SDK并记录耗时
         */
        private fun loadTimed(loader: AdLoader, context: Context) {
            val startMs = SystemClock.elapsedRealtime()
            loader.loadSdk(context)
            AppLogger.forTag(StringDecoder.decode("", "")).log(StringDecoder.decode("", "") +
                loader.getAdType() + StringDecoder.decode("", "") +
                (SystemClock.elapsedRealtime() - startMs) + StringDecoder.decode("", ""))
        }
    }
}
