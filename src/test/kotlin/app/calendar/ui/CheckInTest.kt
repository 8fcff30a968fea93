package app.calendar.ui

import EvteLin.AppContextHolder
import androidx.fragment.app.FragmentActivity
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.waitFor

// CheckInActivity parses a hidden (blank) status-bar colour as it sets up, and its ad loading asks for the inflater
// by a hidden service name: neither runs on this host. What runs is the dialog that a signed day opens.
@RunWith(RobolectricTestRunner::class)
class CheckInTest {

    @Test
    fun aSignedDayAddsItsPeriodsAmountToTheBalance() {
        AppContextHolder.appContext = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        BalanceDialog().show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        // the first period after the fixed 79.90 splits what is left of the 99.00 into fifths
        assertEquals((9900L - 7990) / 5, PenaltyCalculator.getTotal())
    }

    @Test
    fun theDaysShownAfterARefreshMarkToday() {
        AppContextHolder.appContext = RuntimeEnvironment.getApplication()
        val model = WeekdayViewModel(RuntimeEnvironment.getApplication())
        val shown = mutableListOf<List<Int>>()
        val watch = CoroutineScope(Dispatchers.Main.immediate).launch {
            model.daysState.collect { days -> shown += days.map { it.state } }
        }
        model.refreshDays()
        waitFor("the refreshed days") { shown.size > 1 }
        watch.cancel()
        // no period started yet: the first day is today
        assertEquals(listOf(1, 0, 0, 0, 0, 0, 0), shown.last())
    }
}
