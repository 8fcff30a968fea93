/*
 * Drives step counting end to end: a shadow accelerometer feeds StepCounterService, and its counts
 * reach WalkFragment's text and list and the main screen's MonitorFragment. A click on the walk
 * tab's diet button is then expected to post a FunctionName event. The other tests check three
 * things: a posted StepsChangedEvent reorders WalkFragment's list, the service releases its sensor
 * listener when destroyed, and IntervalSchedule's previous limit after all stages is the last one.
 * Fragments are hosted through the app's host activity, and every wait idles the main looper until
 * its condition holds.
 */
package daystats

import EvteLin.AppContextHolder
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import app.adbanner.IntervalSchedule
import app.ads.interstitial.FunctionName
import app.calendar.MonitorFragment
import app.coinreward.dialog.ItemAdapter
import app.coinreward.dialog.WalkFragment
import app.sync.SyncScheduler
import neo.android.ctscroge.tjb.main.MainActivity
import datetime.truncateToDay
import eventbus.EventBus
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowSensor
import repository.StepRepository
import server.waitFor

@RunWith(RobolectricTestRunner::class)
class StepCountingTest {

    // the service asks for the sensor service by a hidden name, blank here: the test's context answers that name
    private fun sensorsWithAnAccelerometer(app: android.app.Application): SensorManager {
        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // SensorManager under Robolectric has no sensors until one is added, and getDefaultSensor
        // returns null for a type that was never added, which the test's non-null assertion below
        // depends on.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        Shadow.extract<ShadowContextImpl>(app.baseContext).setSystemService("", sensors)
        return sensors
    }

    @Test
    fun accelerometerStepsReachTheWalkTabAndTheStatistics() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.appContext = app
        // Saving 100 steps for today means the first count shown is 100, and each detected step
        // adds one to it.
        StepRepository.instance.save(SyncScheduler.getServerTimeMillis().truncateToDay(), 100)
        val sensors = sensorsWithAnAccelerometer(app)
        val accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)!!

        val walk = host(WalkFragment::class.java)
        // the main screen's tabs are the statistics (FunctionFactory's CalendarFragment) for the codes, blank here
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val monitor = main.supportFragmentManager.fragments.first { it is MonitorFragment } as MonitorFragment
        // Hosting the fragments only records a start of the service, so the test checks the
        // recorded component and then creates the service itself.
        waitFor("the fragments starting the service") { shadowOf(app).peekNextStartedService() != null }
        assertEquals(StepCounterService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        Robolectric.buildService(StepCounterService::class.java).create()
        // the service posts the day's saved steps once its sensor listener is set up
        waitFor("the saved steps") { walk.binding.countText.text.toString() == "100" }

        // five strides: the acceleration rises to 13 m/s² and falls to 8, 0.4 s apart; a jolt 0.1 s after a step is no step
        var time = 0L
        // Each sample moves the sensor timestamp on by 100 ms in nanoseconds, so consecutive
        // samples are 0.1 s apart.
        fun sample(magnitude: Float) {
            time += 100_000_000L
            shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(0f, 0f, magnitude)).setTimestamp(time).build()
            )
        }
        // This sends twenty peaks of 13, 0.2 s apart; the expected 105 means only five count,
        // every other peak 0.4 s apart, while each peak in between comes too soon after a counted
        // one.
        repeat(5) { sample(13f); sample(8f); sample(13f); sample(8f) }

        waitFor("the walk tab's count") { walk.binding.countText.text.toString() == "105" }
        // The list entry named 我 is the user's own row, and it carries the same count as the text.
        assertEquals(105, walk.items.first { it.userName == "我" }.stepCount)
        assertEquals("105", monitor.binding.counterText.text.toString())

        val picked = mutableListOf<String>()
        // The listener is registered from a main-dispatcher coroutine, and the idle below runs
        // that registration before the click posts its event.
        CoroutineScope(Dispatchers.Main).launch {
            EventBus.instance.receive(FunctionName::class.java.name, false) { it: FunctionName -> picked += it.functionName }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        walk.binding.dietButton.performClick()
        // The diet button posts a single FunctionName event named xyzl_diet.
        waitFor("the diet tab chosen") { picked == listOf("xyzl_diet") }
    }

    @Test
    fun theWalkTabsListFollowsTheUsersCount() {
        AppContextHolder.appContext = RuntimeEnvironment.getApplication()
        val walk = host(WalkFragment::class.java)
        // A delay of 0 posts at once, and with the user's count now the highest the list is
        // expected to put the user first.
        EventBus.instance.post(StepsChangedEvent::class.java.name, StepsChangedEvent(20000), 0L) // above every runner's 17000 at most
        waitFor("the walk tab's count") { walk.binding.countText.text.toString() == "20000" }
        assertEquals("我", (walk.binding.recyclerView.adapter as ItemAdapter).items.first().userName)
    }

    @Test
    fun theServiceReleasesTheSensorWhenDestroyed() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.appContext = app
        val sensors = sensorsWithAnAccelerometer(app)
        val service = Robolectric.buildService(StepCounterService::class.java).create()
        // The listener is registered some time after create, so the test waits for it; checking
        // for zero listeners straight after create could pass without any release happening.
        waitFor("the sensor listener") { shadowOf(sensors).listeners.isNotEmpty() }
        service.destroy()
        assertEquals(0, shadowOf(sensors).listeners.size)
    }

    @Test
    fun onceEveryStageIsPassedTheLimitBeforeIsTheLastOne() {
        AppContextHolder.appContext = RuntimeEnvironment.getApplication()
        val schedule = IntervalSchedule()
        // Advancing once per entry of stepLimits passes every stage, and previousLimit then still
        // reports 30000.
        repeat(schedule.stepLimits.size) { schedule.advanceStage() }
        assertEquals(30000, schedule.previousLimit())
    }
}
