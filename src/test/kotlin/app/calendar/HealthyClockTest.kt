/*
 * Checks that deleting a clock through HealthyClockViewModel re-emits type2Flow with that clock
 * disabled and the rest still enabled. The test seeds the flow, collects it on the main
 * dispatcher, idles the main looper before and after the delete, and compares the last emitted
 * list of enabled flags.
 */
package app.calendar

import EvteLin.AppContextHolder
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HealthyClockTest {

    @Test
    fun aDeletedClockIsShownDisabled() {
        AppContextHolder.appContext = RuntimeEnvironment.getApplication()
        val model = HealthyClockViewModel(RuntimeEnvironment.getApplication())
        // the stored clocks' keys are hidden (blank) and read back as type 0 here: the list is given as it is stored
        model.type2Flow.value = listOf(ClickItem(1, "7:00", true), ClickItem(1, "12:00", true), ClickItem(1, "18:00", true))
        val shown = mutableListOf<List<Boolean>>()
        // Under Robolectric, Dispatchers.Main runs only when the main looper is idled, so the idle
        // below lets collection start before the delete.
        val watch = CoroutineScope(Dispatchers.Main).launch {
            model.type2Flow.collect { clocks -> if (clocks != null) shown += clocks.map { it!!.enabled } }
        }
        shadowOf(Looper.getMainLooper()).idle()
        // This deletes the 7:00 clock, the first of the three.
        model.deleteClockData(model.type2Flow.value!![0])
        shadowOf(Looper.getMainLooper()).idle()
        // Cancelling stops the collector so it does not outlive the test.
        watch.cancel()
        // Three enabled clocks with the first deleted give [false, true, true]: the list keeps all
        // three entries, so the delete disables the clock and does not remove it.
        assertEquals(listOf(false, true, true), shown.last())
    }
}
