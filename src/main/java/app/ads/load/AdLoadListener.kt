package app.ads.load

import ObroNo.AdFlyweight

interface AdLoadListener {
    fun onAdLoaded(adFlyweight: AdFlyweight)
    fun onAdTimeout()
}
