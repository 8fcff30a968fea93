/*
 * Declares the entry points for initialising with an AdConfig and applying a strategy string.
 */
package ads.scheduling

import android.app.Application

/**
 * 广告策略设置接口,包含必要的核心信息
 * */

interface AppConduct {

    fun init(application: Application, clusterConfig: AdConfig)

    fun setStrategy(strategy: String)
}
