/*
 * Publishes week state as flows: three sections covering the seven days of the current
 * Monday-started week, each day flagged from preferences. It also holds a selected day, slot,
 * limit and seconds, all set from bus events. Flags live under keys built from keyFormat with a
 * group number and a timestamp.
 */
package app.calendar

import ad.detail.keys.StringDecoder
import app.ads.interstitial.StringViewModel
import app.adbanner.IntervalSchedule
import app.sync.SyncScheduler
import daystats.ProfileFragmentTag
import daystats.RandomSource
import datetime.truncateToDay
import eventbus.EventBus
import eventbus.EventBusProvider
import app.prefs.PreferenceStore
import android.app.Application
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.Calendar

class WeekViewModel(app: Application) : StringViewModel(app) {

    private val keyFormat = StringDecoder.lookupKey("", "")

    val currentWeek = MutableStateFlow(0)
    val currentSeconds = MutableStateFlow(0)
    val selectedDay = MutableStateFlow(0)
    val selectedSlot = MutableStateFlow(0)
    /**
     * Null until loadWeeks first runs; init calls it, so it is set after construction.
     */
    val weeks = MutableStateFlow<List<SectionItem>?>(null)

    // Synchronized lazy
    private val defaultStateLazy = lazy { IntervalSchedule() }
    val defaultState: IntervalSchedule get() = defaultStateLazy.value

    init {
        viewModelScope.launch {
            val bus = EventBusProvider.BusRegistry.get(EventBus::class.java)
            // Non-sticky, so only events posted after subscribing reach the handler; each one sets
            // the selected day and derives the slot, limit and seconds from defaultState.
            bus.receive(ProfileFragmentTag::class.java.name, isSticky = false) { event: ProfileFragmentTag ->
                this@WeekViewModel.selectedDay.value = event.day
                this@WeekViewModel.selectedSlot.value = defaultState.remainingSteps(event.day)
                val lim = defaultState.currentLimit()
                currentWeek.value = lim
                currentSeconds.value = RandomSource.limitSeconds(lim)
            }
        }
        loadWeeks()
    }

    fun loadWeeks() {
        val items = mutableListOf<SectionItem>()
        val cal = Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.MONDAY
            set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        // One section per group, each holding the seven days of the current week
        val groups = intArrayOf(1, 2, 3)

        for (g in groups) {
            val days = mutableListOf<DayItem>()
            for (i in 0 until 7) {
                // Offsets Monday midnight by whole 24-hour steps in Int arithmetic; the largest, i
                // = 6, gives 518,400,000, well within Int range.
                val timestamp = cal.timeInMillis + (i * 86400000)
                val prefs = PreferenceStore.get()
                val key = String.format(keyFormat, g, timestamp)
                val active = prefs.getFlag(key, false)

                days.add(DayItem(active, timestamp))
            }
            items.add(SectionItem(g, StringDecoder.lookupKey("", ""), days))
        }

        weeks.value = items
    }

    fun toggleDay(type: Int) {
        val prefs = PreferenceStore.get()
        // Uses the server clock truncated to the day, not the local calendar, and only ever sets
        // the flag to true; loadWeeks then republishes weeks.
        val key = String.format(keyFormat, type, SyncScheduler.instance.serverTimeMillis.truncateToDay())
        prefs.setFlag(key, true)
        loadWeeks()
    }
}
