package app.bmi

import EvteLin.AppContextHolder
import ad.detail.keys.StringDecoder
import android.os.Looper
import hidden.BlankColorShadow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [BlankColorShadow::class])
class BmiTest {

    @Test
    fun theBmiOfHeightAndWeightGoesToTheResultAndAnEmptyFieldIsRefused() {
        AppContextHolder.appContext = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val bmi = activity.supportFragmentManager.fragments.first { it is BmiFragment } as BmiFragment

        // refused (the message is a hidden text, blank here): no sex picked, then no height
        bmi.binding.btnCalculate.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        bmi.binding.btnFemale.performClick()
        bmi.binding.btnCalculate.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)

        bmi.binding.seekBarHeight.progress = 160
        bmi.binding.btnWeightPlus.performClick() // 51 kg
        bmi.binding.btnCalculate.performClick()
        val result = shadowOf(activity).nextStartedActivity
        assertEquals(ResultActivity::class.java.name, result.component!!.className)
        assertEquals(51f / (1.6f * 1.6f), result.getFloatExtra(StringDecoder.lookupKey("", ""), 0f), 0.0001f)
    }
}
