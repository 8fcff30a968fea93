/*
 * Resolves the active ad config and runs the startup task of each platform it lists. loadConfig
 * prefers a strategy applied at runtime or saved in preferences, unless the runtime cache sets
 * defaultStrategy; otherwise it falls back to the cache's customLocalConfig. Each parsed result is
 * kept in prefConfig or defaultConfig. applyStrategy parses a new strategy string, starts its
 * platforms and saves the string, so a later cold start can load it again. Callers use the lazily
 * created shared instance.
 */
package ads.scheduling

import ad.config.AdConfig
import ad.config.AdConfigJson
import ad.detail.keys.StringTable
import ads.provider.AdProviderRegistry
import app.placeholder.AppLogger as Logger
import app.prefs.PreferenceStore
import ads.scheduling.DeviceHelper as SdkRuntime

class StrategyManager {

    companion object {
        private val TAG = StringTable.lookupKeysetKey("", "")
        val instance: StrategyManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            StrategyManager()
        }
    }

    @JvmField
    var defaultConfig: AdConfig? = null
    @JvmField
    var prefConfig: AdConfig? = null
    @JvmField
    val prefKey = StringTable.lookupKeysetKey("", "")

    fun loadConfig(): AdConfig? {
        val data = SdkRuntime.getOrCreateCache()

        if (!data.defaultStrategy) {
            // An in-memory strategy wins, and its platforms are checked again on every call;
            // initPlatforms skips the ones whose startup task reports secondPhaseDone.
            prefConfig?.let {
                initPlatforms(it.contents)
                return prefConfig
            }

            val cacheStrategy = PreferenceStore.getInstance().getString(prefKey, "")
            if (!cacheStrategy.isNullOrEmpty()) {
                prefConfig = AdConfigJson.fromJson(cacheStrategy)
                initPlatforms(prefConfig?.contents)

                Logger.forTag(TAG).d("$TAG$prefConfig")

                return prefConfig
            }
        }

        // Reached when defaultStrategy is set or nothing was saved; a default config that is
        // already parsed returns without running initPlatforms again.
        defaultConfig?.let {
            return defaultConfig
        }

        val cacheStrategy = data.customLocalConfig?.toString()
        if (!cacheStrategy.isNullOrEmpty()) {
            defaultConfig = AdConfigJson.fromJson(cacheStrategy)
            initPlatforms(defaultConfig?.contents)

            Logger.forTag(TAG).d("$TAG$defaultConfig")

            return defaultConfig
        }
        return null
    }

    fun getPlatformName(platformCode: Int): String? {
        val config = loadConfig()
        var platformName = config?.platformInfo?.get(platformCode)
        Logger.forTag(TAG).d("$TAG$platformName")

        return platformName
    }

    fun initPlatforms(platformList: List<Int>?) {

        // 1. 把广告平台全部初始化一遍
        platformList?.forEach {
            val platformCode = it
            val start = AdProviderRegistry.getStartupTask(platformCode)
            if(start == null) {
                Logger.forTag(TAG).w("$TAG$platformCode")
                return@forEach
            }

            if(start.secondPhaseDone && start.secondPhaseDone){
                return@forEach
            }

            Logger.forTag(TAG).w("$TAG$platformCode")

            // A null appContext throws here and aborts the rest of the list.
            start.init(SdkRuntime.appContext!!)
        }

    }

    fun applyStrategy(strategy: String) {

        val config = AdConfigJson.fromJson(strategy)
        // A string that fails to parse leaves both prefConfig and the saved strategy unchanged.
        if (config != null) {
            prefConfig = config

            // 1. 把广告平台全部初始化一遍
            initPlatforms(prefConfig?.contents)


            // 2. 保存策略，为了冷启动时使用
            PreferenceStore.getInstance().putString(prefKey, strategy)

            Logger.forTag(TAG).d("$TAG$strategy")
            return
        }

        Logger.forTag(TAG).w(TAG)
    }
}
