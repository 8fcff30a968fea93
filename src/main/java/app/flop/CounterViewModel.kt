/*
 * Keeps a per-day counter and an on/off flag as state flows, loading each from PreferenceStore
 * once at construction and writing every change straight back. The counter's key joins a prefix
 * with the server time truncated to the day, so each day has its own stored count.
 */
package app.flop

import ad.detail.keys.StringTable
import android.app.Application
import app.ads.interstitial.StringViewModel
import app.sync.SyncScheduler
import kotlinx.coroutines.flow.MutableStateFlow
import app.prefs.PreferenceStore
import datetime.truncateToDay

// Contador e interruptor guardados en PreferenceStore; la clave del contador lleva el tiempo del servidor

class CounterViewModel(application: Application) : StringViewModel(application) {

    private val prefix = StringTable.getString("", "")
    private val toggleKey = StringTable.getString("", "")
    private val maxCount = 5

    /**
     * When no entry exists yet for the current day, the count starts at 30.
     */
    val counter: MutableStateFlow<Int> = MutableStateFlow(
        PreferenceStore.getInstance().getInt(prefix + SyncScheduler.instance.serverTimeMillis.truncateToDay(), 30)
    )

    val enabled: MutableStateFlow<Boolean> = MutableStateFlow(PreferenceStore.getInstance().getBoolean(toggleKey, true))

    fun decrement() {
        counter.value -= 1
        // The day key is recomputed on each call, so after the day changes the in-memory value is
        // saved under the new day's key.
        PreferenceStore.getInstance().putInt(prefix + SyncScheduler.instance.serverTimeMillis.truncateToDay(), counter.value)
    }

    fun setEnabled(value: Boolean) {
        enabled.value = value
        // Stored under a fixed key, so unlike the counter the flag persists across days.
        PreferenceStore.getInstance().putBoolean(toggleKey, value)
    }
}
