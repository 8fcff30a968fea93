/*
 * Seeds the step repository with counts on four days, hosts DayFragment and checks the two week
 * charts it builds. One chart shows bars of step counts and the other shows kilometres, and the
 * test checks their y ranges, the summary texts and pixels of the drawn bars. Repository keys are
 * day starts taken from the server clock, so entries line up with the chart's seven day slots. The
 * test waits until both charts have data before reading anything.
 */
package daystats

import EvteLin.AppContextHolder
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import app.sync.SyncScheduler
import datetime.truncateToDay
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import repository.StepRepository
import server.waitFor

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DayChartTest {

    @Test
    fun theWeekChartDrawsEachDaysStepsAndDistance() {
        AppContextHolder.appContext = RuntimeEnvironment.getApplication()
        // Midnight of the server's current day; every key saved below is a truncated day, so it
        // can match a chart slot.
        val today = SyncScheduler.getServerTimeMillis().truncateToDay()
        val day = 24 * 60 * 60 * 1000L
        StepRepository.instance.save(today, 1200)
        // Adding half a day before truncating keeps the key inside the intended day even when a
        // clock change makes that day 23 or 25 hours long.
        StepRepository.instance.save((today - 2 * day + day / 2).truncateToDay(), 3400)
        StepRepository.instance.save((today - 6 * day + day / 2).truncateToDay(), 500)
        StepRepository.instance.save((today - 7 * day + day / 2).truncateToDay(), 9999) // before the seven days

        val fragment = host(DayFragment::class.java)
        val chart = fragment.binding.chart
        val decimalChart = fragment.binding.decimalChart
        waitFor("both charts") { chart.data != null && decimalChart.data != null }

        // Seven slots, oldest first: six days ago holds 500, two days ago 3400 and today 1200,
        // while the 9999 from seven days back falls outside and does not appear.
        assertEquals(listOf(500, 0, 0, 0, 3400, 0, 1200), chart.data!!.entries[0].map { (it as CountEntry).count })
        // The bar range tops out at the highest count plus 12 %: 3400 × 1.12 = 3808.
        assertEquals(3400 * 1.12f, chart.data!!.maxY, 0.01f)
        // kilometres at 70 cm a step, in a range of their own
        assertEquals(listOf(0.35f, 0f, 0f, 0f, 2.38f, 0f, 0.84f), decimalChart.data!!.entries[0].map { (it as LightEntry).value })
        // The kilometre chart has no headroom: its top equals its largest value, 3400 steps × 0.7
        // m = 2.38 km.
        assertEquals(2.38f, decimalChart.data!!.maxY, 0.001f)
        // the left axis labels a count as that count
        assertEquals("3400", chart.yAxis.label(3400f).toString())
        // 5100 is the week's total (500 + 3400 + 1200), and 728 is the daily mean, 5100 / 7 =
        // 728.57, with the fraction dropped.
        assertEquals("5100", fragment.binding.countText.text.toString())
        assertEquals("728", fragment.binding.dayText.text.toString())

        // the tallest bar reaches up to 1/1.12 of the plot; the empty days leave it blank
        val bitmap = Bitmap.createBitmap(700, 300, Bitmap.Config.ARGB_8888)
        chart.layout(0, 0, 700, 300)
        chart.draw(Canvas(bitmap))
        val density = chart.resources.displayMetrics.density
        // The plot width is 700 px minus 56 dp, split into seven day slots; slot i is centred at
        // 48 dp + slot × (i + 0.5).
        val slot = (700 - 56 * density) / 7
        val bottom = 300 - 20 * density - 2
        // Just above the bottom axis, the centre of slot 4 (two days ago, 3400 steps) is bar
        // green, while slot 3, a zero day, stays fully transparent.
        assertEquals(Color.rgb(0x2E, 0x9E, 0x5B), bitmap.getPixel((48 * density + slot * 4.5f).toInt(), bottom.toInt()))
        assertEquals(0, bitmap.getPixel((48 * density + slot * 3.5f).toInt(), bottom.toInt()))
    }
}
