/*
 * Exposes the three settings from SettingsStore to the UI as state flows and writes changes back
 * to the store.
 */
package app.settings

import android.app.Application
import app.ads.interstitial.StringViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class SettingsViewModel(application: Application) : StringViewModel(application) {
    /**
     * Each flow reads the store only once, on first access. The setters below write only to the
     * store and leave the flow values unchanged.
     */
    val notificationFlow: MutableStateFlow<Boolean> by lazy { MutableStateFlow(SettingsStore.notificationSwitch) }
    val bulletScreensFlow: MutableStateFlow<Boolean> by lazy { MutableStateFlow(SettingsStore.bulletScreensSwitch) }
    val vibrateFlow: MutableStateFlow<Boolean> by lazy { MutableStateFlow(SettingsStore.vibrateSwitch) }

    fun setNotificationSwitch(value: Boolean) {
        SettingsStore.notificationSwitch = value
    }

    fun setBulletScreensSwitch(value: Boolean) {
        SettingsStore.bulletScreensSwitch = value
    }

    fun setVibrateSwitch(value: Boolean) {
        SettingsStore.vibrateSwitch = value
    }
}
