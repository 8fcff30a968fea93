package app.ads.interstitial

import EvteLin.AppContextHolder

object ResourceStrings {
    const val DEFAULT_LIMIT = 10_000

    fun loadString(configId: Int): String {
        return AppContextHolder.instanceLazy.appContext.getString(configId)
    }
}
