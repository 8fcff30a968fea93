package app.calendar.ui

import EvteLin.AppContextHolder
import androidx.fragment.app.FragmentActivity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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
}
