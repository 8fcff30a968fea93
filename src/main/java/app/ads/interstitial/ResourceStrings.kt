package app.ads.interstitial

import EvteLin.AppContextHolder

object ResourceStrings {
    const val DEFAULT_LIMIT = 10_000

    // The form its callers reach it by
    val shared get() = this

    fun loadString(configId: Int): String {
        return AppContextHolder.instanceLazy.appContext.getString(configId)
    }
}
