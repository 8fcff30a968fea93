/*
 * Implements the conduct interface by storing the application and config in DeviceHelper and
 * forwarding strategy strings to the StrategyManager singleton.
 */
package ads.scheduling

import android.app.Application

internal class AdConductImpl : AppConduct {

    override fun init(application: Application, clusterConfig: AdConfig) {
        DeviceHelper.context = application
        DeviceHelper.cache = clusterConfig
    }

    override fun setStrategy(strategy: String) {
        StrategyManager.instance.applyStrategy(strategy)
    }

}
