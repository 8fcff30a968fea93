// Stand-in for the tracking SDK's settings (outside code that can't be had): the switches the app asks it for.
// The SDK's own server isn't here: the switches are kept in memory (an ad-campaign user, ads on, not VIP, the
// default mode) and the attribution status the SDK is told sets the network-advertising switch.
package app.envcheck

import app.sdk.tracking.AdManager

class SdkSettings {
    @Volatile
    var advertising = true

    @Volatile
    var adsKilled = false

    @Volatile
    var vip = false

    val modeProvider = ModeProvider()

    @Volatile
    var loaded = false
        private set

    @Volatile
    var reads = 0
        private set

    class ModeProvider {
        @Volatile
        var mode = ""

        fun currentMode(): String = mode
    }

    fun load() {
        loaded = true
        AdManager.record("settings", summary())
    }

    fun refresh() = load()
    fun fetch() = load()

    fun ensureInitialized() {
        if (!loaded) load()
    }

    fun ensureLoaded() = ensureInitialized()
    fun prepare() = ensureInitialized()

    fun trackUsage() {
        reads++
    }

    fun hasNetworkAdvertisingSwitch() = advertising
    fun killAds() = adsKilled
    fun isVip() = vip

    fun summary() = "advertising=$advertising, killAds=$adsKilled, vip=$vip, mode=${modeProvider.mode}"
    fun report() = summary()
}
