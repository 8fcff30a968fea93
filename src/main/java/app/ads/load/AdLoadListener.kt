package app.ads.load

import flyweight.AdFlyweight

interface AdLoadListener {
    fun onAdLoaded(adFlyweight: AdFlyweight)
    fun onAdTimeout()
}
