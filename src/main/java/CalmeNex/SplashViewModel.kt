package CalmeNex

import android.app.Application

import androidx.lifecycle.ApplicationLifecycleObserver

import app.sdk.tracking.AdSdkFacade

import channel.ChannelManager

import app.ads.interstitial.StringViewModel as BaseViewModel

import app.prefs.PreferenceStore

import ad.detail.keys.StringDecoder

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Splash page ViewModel
 * Holds the launch checks and the state of the splash page
 */
class SplashViewModel(application: Application) : BaseViewModel(application) {
    
    
    // Splash state flow
    private val stateFlowLazy = lazy {
        MutableStateFlow<LaunchState>(
            if (StartupGate.isReady()) {
                LaunchState.Idle
            } else {
                LaunchState.Progressing
            }
        )
    }

    val splashEnabled = PreferenceStore.getInstance().getBoolean(StringDecoder.decode("", ""), true)
    val splashEnabledFlow = MutableStateFlow(splashEnabled)

    // Whether the app was cold launched
    val coldLaunch = ApplicationLifecycleObserver.isColdLaunch()


    // Check whether to display splash screen based on launch-time conditions.
    fun canShowSplashOnLaunch(): Boolean {
        return coldLaunch && hasContent() && !adsDisabled() && !isVip()
    }

    // Check whether to display the splash page (and add the shortcuts).
    fun autoLaunchEnabled(): Boolean {
        return coldLaunch && hasContent() && !adsDisabled() && !isVip()
    }

    // Check whether to display advertisements.
    fun shouldShowSplashAd(needSplashAd: Boolean): Boolean {
        return needSplashAd && splashEnabled && hasContent() && !isVip()
    }

    // Check whether to open the target page.
    fun shouldOpenTargetPage(needSplashAd: Boolean): Boolean {
        return needSplashAd && (hasContent() || ChannelManager.channel == StringDecoder.decode("", ""))
    }

    // Check whether it is in network advertising mode.
    private fun hasContent(): Boolean {
        return AdSdkFacade.getInstance().getSdkConfig().hasNetworkAdvertisingSwitch()
    }

    // Check whether ads are disabled.
    private fun adsDisabled(): Boolean {
        return AdSdkFacade.getInstance().getSdkConfig().killAds()
    }

    // Check whether it is in VIP status.
    private fun isVip(): Boolean {
        return AdSdkFacade.getInstance().getSdkConfig().isVip()
    }
    
    /**
     * Stores false under the splash preference key
     */
    fun markSplashShown() {
        PreferenceStore.getInstance().putBoolean(KEY_SPLASH_SHOWN, false)
    }
    
    /**
     * Get splash state flow
     * @return splash state flow
     */
    fun getSplashStateFlow(): MutableStateFlow<LaunchState> {
        return stateFlowLazy.value
    }

    @get:JvmName("splashStateFlowValue")
    val splashStateFlow get() = getSplashStateFlow()
    
    companion object {
        @JvmField
        val KEY_SPLASH_AD_SHOWN = StringDecoder.decode("", "")
        @JvmField
        val KEY_TARGET_ACTIVITY = StringDecoder.decode("", "")
        @JvmField
        val KEY_SPLASH_SHOWN = StringDecoder.decode("", "")
    }
}
