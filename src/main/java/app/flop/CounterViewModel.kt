package app.flop

import ad.detail.keys.StringTable
import android.app.Application
import app.ads.interstitial.StringViewModel
import app.sync.SyncScheduler
import kotlinx.coroutines.flow.MutableStateFlow
import app.prefs.PreferenceStore
import timeutil.TimeUtils

// Contador e interruptor guardados en PreferenceStore; la clave del contador lleva el tiempo del servidor

class CounterViewModel(application: Application) : StringViewModel(application) {

    private val prefix = StringTable.getString("", "")
    private val toggleKey = StringTable.getString("", "")
    private val maxCount = 5

    val counter: MutableStateFlow<Int> = MutableStateFlow(
        PreferenceStore.getInstance().getInt(prefix + TimeUtils.truncateToHour(SyncScheduler.instance.serverTimeMillis), 30)
    )

    val enabled: MutableStateFlow<Boolean> = MutableStateFlow(PreferenceStore.getInstance().getBoolean(toggleKey, true))

    fun decrement() {
        counter.value -= 1
        PreferenceStore.getInstance().putInt(prefix + TimeUtils.truncateToHour(SyncScheduler.instance.serverTimeMillis), counter.value)
    }

    fun setEnabled(value: Boolean) {
        enabled.value = value
        PreferenceStore.getInstance().putBoolean(toggleKey, value)
    }
}
