/*
 * Checks that the fragment FunctionFactory builds for "throw_trouble" opens a TimePickerDialog
 * from its show button, and that the dialog's confirm button removes it from the activity's
 * fragment manager.
 */
package app.coinreward.dialog

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import provider.InitProvider

@RunWith(RobolectricTestRunner::class)
class TimePickerTest {

    @Test
    fun theTimeTabOpensThePickerAndItsConfirmClosesIt() {
        Robolectric.setupContentProvider(InitProvider::class.java)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = FunctionFactory.createFragment("throw_trouble") as ShowTimePickerFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()

        tab.binding.showBtn.performClick()
        // A dialog fragment is added through a posted transaction, so the main looper is idled
        // before the fragment list is read.
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails the test if no picker, or more than one, was added.
        val picker = activity.supportFragmentManager.fragments.filterIsInstance<TimePickerDialog>().single()
        assertTrue(picker.dialog!!.isShowing)

        picker.binding.confirmBtn.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.none { it is TimePickerDialog })
    }
}
