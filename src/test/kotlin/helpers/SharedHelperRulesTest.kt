package helpers

import RalneRio.ArcGradientDrawable
import android.graphics.Bitmap
import android.graphics.Canvas
import app.envcheck.AdFreeStatus
import datetime.truncateToDay
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import provider.InitProvider

@RunWith(RobolectricTestRunner::class)
class SharedHelperRulesTest {

    // The daily counters and "next day" times key on truncateToDay: the key must change at midnight, and only there.
    @Test
    fun theDayKeyChangesAtMidnight() {
        val midnight = Calendar.getInstance().apply {
            set(2024, Calendar.MARCH, 5, 0, 0, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        val lastMillisecondOfTheDay = midnight + 24 * 60 * 60 * 1000L - 1

        assertEquals(midnight, lastMillisecondOfTheDay.truncateToDay())
        assertEquals(midnight + 24 * 60 * 60 * 1000L, (lastMillisecondOfTheDay + 1).truncateToDay())
        assertEquals(midnight - 24 * 60 * 60 * 1000L, (midnight - 1).truncateToDay())
    }

    // A vertical gradient of thirteen colours draws with one stop a colour
    @Test
    fun anArcGradientOfThirteenColoursDraws() {
        val drawable = ArcGradientDrawable(10, *IntArray(13) { 0xFF000000.toInt() + it * 0x101010 })
        drawable.setBounds(0, 0, 100, 100)
        drawable.draw(Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)))
    }

    // The launch marks (market, a launch source, a cold start) record the source; none of them passes an ad-free,
    // premium or trial gate.
    @Test
    fun aLaunchMarkTurnsNoGateOn() {
        Robolectric.setupContentProvider(InitProvider::class.java)
        AdFreeStatus.markAdFree("market")

        assertEquals("market", AdFreeStatus.currentStatus())
        assertFalse(AdFreeStatus.isAdFree())
        assertFalse(AdFreeStatus.isPremium())
        assertFalse(AdFreeStatus.isTrial())
    }
}
