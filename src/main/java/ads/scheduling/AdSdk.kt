/*
 * Front door for the ad layer: it initializes once through ConductProxy, forwards strategy strings
 * to it, and registers per-platform workshops in AdProviderRegistry, keyed by platform code.
 */
package ads.scheduling

import ObroNo.AdLoader
import ads.provider.AdProviderRegistry
import app.startup.AbstractStartupTask

import android.app.Application

object AdSdk {
    @JvmField
    var hasInit = false

    @JvmStatic
    fun initSdk(app: Application, config: AdConfig) {
        if (hasInit) {
            // 避免重复初始化
            return
        }
        // The flag is set before delegating, so even a failing init blocks every later call.
        hasInit = true

        // 初始化
        ConductProxy.getInstance().init(app, config)
    }
    @JvmStatic
    fun setStrategy(strategy: String) {
        ConductProxy.getInstance().setStrategy(strategy)
    }

    fun addContentWorkshop(platform: Int, workshop: AbstractStartupTask) {
        AdProviderRegistry.addContentWorkshop(platform, workshop)
    }

    fun addAdWorkshop(platform: Int, workshop: AdLoader) {
        AdProviderRegistry.addAdWorkshop(platform, workshop)
    }
}
