package app.ads.load

import ObroNo.AdFlyweight

interface AdLoadListener {
    fun onAdLoaded(adFlyweight: AdFlyweight) = onLoaded(adFlyweight)
    fun onAdTimeout() = onFailed()

    // The same events under the names that BankWalletActivity's listeners override
    fun onLoaded(adFlyweight: AdFlyweight) {}
    fun onFailed() {}
}
