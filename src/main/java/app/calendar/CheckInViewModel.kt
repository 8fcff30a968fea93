/*
 * Tracks daily check-ins across a seven-day window. Check-ins are stored in a preference string
 * set as day-start timestamps taken from the server clock. The init block clears the set when
 * neither today nor yesterday is in it, then builds seven chips from the window's start day.
 * checkIn adds today, saves the set and rebuilds the chips the same way. Results are exposed
 * through the days and checkedToday state flows.
 */
package app.calendar

import ad.detail.keys.StringTable
import android.app.Application
import app.sync.SyncScheduler
import app.ads.interstitial.StringViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import app.prefs.PreferenceStore
import datetime.truncateToDay

class CheckInViewModel(application: Application) : StringViewModel(application) {

    private val prefKey = StringTable.decode("", "")
    /**
     * Null until init fills it with seven chips.
     */
    val days = MutableStateFlow<List<ChipItem>?>(null)
    /**
     * Read once at construction, and afterwards changed only by checkIn, which sets it to true.
     */
    val checkedToday = MutableStateFlow(
        PreferenceStore.getInstance().getStringSet(
            prefKey,
            mutableSetOf()
        ).contains(SyncScheduler.getServerTimeMillis().truncateToDay().toString())
    )

    init {
        val checkedSet = PreferenceStore.getInstance().getStringSet(prefKey, mutableSetOf())
        var currentSet = checkedSet
        // Neither today nor yesterday is checked: start over with an empty set.
        if (!checkedSet.contains(SyncScheduler.getServerTimeMillis().truncateToDay().toString())
            && !checkedSet.contains(
                (SyncScheduler.getServerTimeMillis().truncateToDay() - 86400000).toString()
            )
        ) {
            // Day starts are 86,400,000 ms apart, so any gap longer than one day drops the stored
            // check-ins and restarts the window from today.
            PreferenceStore.getInstance().remove(prefKey)
            currentSet = mutableSetOf()
        }
        // With stored days, the window starts at the set's first element, parsed back from its
        // string form. With none, it starts at today.
        val startTime =
            if (currentSet.isEmpty()) SyncScheduler.getServerTimeMillis().truncateToDay() else currentSet.first()
                .toString().toLong()
        val list = mutableListOf<ChipItem>()
        for (i in 0 until 7) {
            // Chip i+1 covers startTime plus i days. For example, with start T, chip "3" is
            // checked when T + 172,800,000 is in the set.
            val time = startTime + i * 86400000
            list.add(ChipItem((i + 1).toString(), currentSet.contains(time.toString())))
        }
        days.value = list

    }

    fun checkIn() {
        val checkedSet = PreferenceStore.getInstance().getStringSet(prefKey, mutableSetOf())
        // Checking in twice on one day leaves the set unchanged.
        checkedSet.add(SyncScheduler.getServerTimeMillis().truncateToDay().toString())
        PreferenceStore.getInstance().putStringSet(prefKey, checkedSet)
        checkedToday.value = true

        // The set is never empty after the add, so this always takes its first element.
        val startTime =
            if (checkedSet.isEmpty()) SyncScheduler.getServerTimeMillis().truncateToDay() else checkedSet.first()
                .toString().toLong()
        val list = mutableListOf<ChipItem>()
        for (i in 0 until 7) {
            val time = startTime + i * 86400000
            list.add(ChipItem((i + 1).toString(), checkedSet.contains(time.toString())))
        }
        // Assigning a new list emits it to collectors of days.
        days.value = list
    }
}
