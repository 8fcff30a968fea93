package ads.scheduling

import android.app.Application

internal class AdConductImpl : AppConduct {

    override fun init(application: Application, clusterConfig: AdConfig) {
        SdkContext.context = application
        SdkContext.config = clusterConfig
    }

    override fun setStrategy(strategy: String) {
        StrategyManager.getInstance().applyStrategy(strategy)
    }

}
