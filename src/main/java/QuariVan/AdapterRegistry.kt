/*
 * Maps integer platform ids to PlatformConfig entries, built lazily the first time adapters is
 * read, with names fetched from StrategyManager.instance; getAdapter is a plain lookup in that
 * map.
 */
package QuariVan

import EvmeBex.PlatformConfig
import ads.scheduling.StrategyManager
import ad.detail.keys.StringDecoder

object AdapterRegistry {
    @JvmField val CONFIG_KEY_1 = StringDecoder.lookupKey("", "")
    @JvmField val CONFIG_KEY_2 = StringDecoder.lookupKey("", "")
    @JvmField val CONFIG_KEY_3 = StringDecoder.lookupKey("", "")
    @JvmField val CONFIG_KEY_4 = StringDecoder.lookupKey("", "")
    @JvmField val CONFIG_KEY_5 =  StringDecoder.lookupKey("", "")
    @JvmField val CONFIG_KEY_6 =  StringDecoder.lookupKey("", "")
    @JvmField val CONFIG_KEY_7 =  StringDecoder.lookupKey("", "")

    /**
     * Built once on first read, so StrategyManager.instance must be usable by then; id 1000 gets
     * an empty name without any lookup.
     */
    val adapters: Map<Int, PlatformConfig> by lazy {
        mapOf(
            1 to PlatformConfig(1, StrategyManager.instance.getPlatformName(1)),
            2 to PlatformConfig(2, StrategyManager.instance.getPlatformName(2)),
            3 to PlatformConfig(3, StrategyManager.instance.getPlatformName(3)),
            5 to PlatformConfig(5, StrategyManager.instance.getPlatformName(5)),
            9 to PlatformConfig(9, StrategyManager.instance.getPlatformName(9)),

            1002 to PlatformConfig(1002, StrategyManager.instance.getPlatformName(1002)),
            1001 to PlatformConfig(1001, StrategyManager.instance.getPlatformName(1001)),
            1000 to PlatformConfig(1000, "")
        )
    }

    /**
     * Returns null for a null id or an unlisted one, e.g. getAdapter(4) gives null.
     */
    fun getAdapter(platformId: Int?): PlatformConfig? {
        return adapters[platformId]
    }
}
