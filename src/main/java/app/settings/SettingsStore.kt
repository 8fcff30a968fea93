/*
 * Persists three on/off settings in the shared PreferenceStore, one Boolean key each. Every getter
 * reads the store afresh and defaults to true when nothing is saved, and every setter writes
 * straight through.
 */
package app.settings

import app.prefs.PreferenceStore
import ad.detail.keys.StringDecoder

object SettingsStore {
    /**
     * Keys are decoded once at object init and shared by each getter and setter.
     */
    @JvmField
    val NOTIFICATION_KEY = StringDecoder.decode("", "")
    @JvmField
    val BULLET_SCREENS_KEY = StringDecoder.decode("", "")
    @JvmField
    val VIBRATE_KEY = StringDecoder.decode("", "")
    var notificationSwitch: Boolean
        get() = PreferenceStore.shared().getBoolean(NOTIFICATION_KEY, true)
        set(value) {
            PreferenceStore.shared().putBoolean(NOTIFICATION_KEY, value)
        }

    var bulletScreensSwitch: Boolean
        get() = PreferenceStore.shared().getBoolean(BULLET_SCREENS_KEY, true)
        set(value) {
            PreferenceStore.shared().putBoolean(BULLET_SCREENS_KEY, value)
        }

    var vibrateSwitch: Boolean
        get() = PreferenceStore.shared().getBoolean(VIBRATE_KEY, true)
        set(value) {
            PreferenceStore.shared().putBoolean(VIBRATE_KEY, value)
        }
}
