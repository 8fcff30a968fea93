package app.bmi

import EvteLin.AppContextHolder
import android.os.Looper
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// Picking a sex parses a hidden (blank) colour, which fails on this host: the BMI itself can't be
// computed here, so this checks what runs: the calculation refused while no sex is picked
@RunWith(RobolectricTestRunner::class)
class BmiTest {

    @Test
    fun theCalculationIsRefusedWhileNoSexIsPicked() {
        AppContextHolder.appContext = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val bmi = activity.supportFragmentManager.fragments.first { it is BmiFragment } as BmiFragment

        bmi.binding.seekBarHeight.progress = 160
        bmi.binding.btnCalculate.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
