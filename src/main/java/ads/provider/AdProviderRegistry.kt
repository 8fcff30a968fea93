/*
 * Keeps one ad loader and one content start-up task per platform number, and registering a number
 * again replaces the earlier entry.
 */
package ads.provider

import ObroNo.AdLoader
import ads.scheduling.DeviceHelper
import app.startup.AbstractStartupTask

/**
 * 按平台号登记的广告加载器（AdSdk.addAdWorkshop）与内容平台的启动任务（AdSdk.addContentWorkshop）
 */
object AdProviderRegistry {
    private val adWorkshops = mutableMapOf<Int, AdLoader>()
    private val contentWorkshops = mutableMapOf<Int, AbstractStartupTask>()

    @JvmStatic
    val instance get() = this

    fun addAdWorkshop(platform: Int, workshop: AdLoader) {
        adWorkshops[platform] = workshop
    }

    fun addContentWorkshop(platform: Int, workshop: AbstractStartupTask) {
        contentWorkshops[platform] = workshop
    }

    /**
     * A null or unregistered platform id returns null.
     */
    fun loaderFor(platformId: Int?): AdLoader? = adWorkshops[platformId]

    fun getStartupTask(platform: Int): AbstractStartupTask? = contentWorkshops[platform]

    /** 启动每个已登记平台的广告 SDK */
    fun init() {
        // Every registered loader is asked to load, in the order the loaders were registered.
        adWorkshops.values.forEach { it.requestLoad(DeviceHelper.requireContext()) }
    }
}
