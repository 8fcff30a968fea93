/*
 * Hosts FoodFragment with the shared host helper and checks its list: seven rows, with the first
 * row showing the expected name and weight range.
 */
package app.food

import EvteLin.AppContextHolder
import android.widget.TextView
import daystats.host
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FoodFragmentTest {

    @Test
    fun theDietTabListsTheDaysIntake() {
        // Set before the fragment is hosted, so code that reads the holder finds the application.
        AppContextHolder.appContext = RuntimeEnvironment.getApplication()
        val list = host(FoodFragment::class.java).binding.recyclerView
        assertEquals(7, list.adapter!!.itemCount)
        val water = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("水", water.findViewById<TextView>(R.id.name)!!.text.toString())
        assertEquals("1500~1700毫升", water.findViewById<TextView>(R.id.weight)!!.text.toString())
    }
}
