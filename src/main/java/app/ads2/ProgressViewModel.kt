/*
 * Turns ProfileFragmentTag events from the shared EventBus into four state flows: the raw count,
 * the remaining steps, a completion percentage and an active flag. Each event overwrites all four,
 * using limits read from an IntervalSchedule instance.
 */
package app.ads2

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.ads.interstitial.StringViewModel
import app.adbanner.IntervalSchedule
import eventbus.EventBus
import eventbus.EventBusProvider
import daystats.ProfileFragmentTag
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ProgressViewModel(application: Application) : StringViewModel(application) {

    override fun clearState() {

    }

    val currentFlow = MutableStateFlow(0)
    val valueFlow = MutableStateFlow(0)
    val percentFlow = MutableStateFlow(0)
    val activeFlow = MutableStateFlow(false)
    /**
     * Created on first use, which is the first event, not when the view model is built.
     */
    private val eventBus by lazy { IntervalSchedule() }

    init {
        viewModelScope.launch {
            // Recompute the exposed counters for every non-sticky ProfileFragmentTag event
            EventBusProvider.BusRegistry.obtain(EventBus::class.java).observe(ProfileFragmentTag::class.java.name, false) { event: ProfileFragmentTag ->
                val max = eventBus.currentLimit()
                val used = eventBus.previousLimit()
                currentFlow.value = event.count
                valueFlow.value = eventBus.remainingSteps(event.count)
                // Reads valueFlow as set on the line above. With max 10, used 4 and 3 remaining
                // steps this gives (1 - 3/6) * 100 = 50, truncated by toInt.
                percentFlow.value = ((1 - (valueFlow.value.toFloat() / (max - used))) * 100).toInt()
                // Because && short-circuits, showReminder is called only when the count exceeds
                // currentLimit, which is read again here rather than reusing max.
                activeFlow.value = event.count > eventBus.currentLimit() && eventBus.showReminder()
            }
        }
    }
}
