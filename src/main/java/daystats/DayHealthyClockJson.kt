package daystats

import androidx.lifecycle.ViewModel
import app.sync.SyncScheduler
import datetime.truncateToDay
import kotlinx.coroutines.flow.MutableStateFlow
import repository.StepRepository

/** The last days' steps from the step repository: as chart entries (steps, kilometres) and their total. */
class DayHealthyClockJson : ViewModel() {
    val chartEntries = MutableStateFlow<List<CountEntry>>(emptyList())
    val decimalEntries = MutableStateFlow<List<LightEntry>>(emptyList())
    val counters = MutableStateFlow(0)

    fun fetchDay(day: Int) {
        val today = SyncScheduler.getServerTimeMillis().truncateToDay()
        val counts = (day - 1 downTo 0).map {
            // half a day in, so that a day of 23 or 25 hours still lands on its own day
            val start = (today - it * DAY_MILLIS + DAY_MILLIS / 2).truncateToDay()
            CountEntry(start, StepRepository.instance.load(start))
        }
        chartEntries.value = counts
        decimalEntries.value = counts.map { LightEntry(it.timeMillis, it.count.toRatio() / 100000f) }
        counters.value = counts.sumOf { it.count }
    }

    companion object {
        private const val DAY_MILLIS = 24L * 60 * 60 * 1000
    }
}
