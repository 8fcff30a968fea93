/*
 * Counts steps in a background LifecycleService, picking at start one source: the hardware step
 * counter, the step detector, or the accelerometer-based StepTracker. The running total lives in
 * steps, and every change is posted as a StepsChangedEvent on the shared event bus. onCreate loads
 * the stored count on an IO coroutine, registers the chosen sensor, posts the first event and
 * starts a periodic flow that saves the total under the current day. A broadcast receiver changes
 * the report interval or triggers an immediate save, and onDestroy unregisters the receiver and
 * both kinds of sensor listener.
 */
package daystats

import EvteLin.FlowTimer
import datetime.truncateToDay
import eventbus.EventBus
import eventbus.EventBusProvider
import tracker.StepTracker
import tracker.StepTrackerListener
import repository.StepRepository
import ad.detail.keys.StringDecoder
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import app.placeholder.AppLogger as AppLog
import app.sync.SyncScheduler
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Service that counts steps in background
 * Uses Flow for periodic reporting
 * Listens for broadcasts to change the interval or report immediately
 */
class StepCounterService : LifecycleService(), SensorEventListener {
    /**
     * Running total shared by the sensor callbacks, the tracker listener and the IO coroutines
     * that load and save it.
     */
    private var steps = 0
    private var hasBaseline = false   // whether the first step counter reading was taken
    private var baseline = 0          // first cumulative step counter reading
    private var previousOffset = 0    // last (cumulative - baseline) we applied

    /**
     * Read once in onCreate, when the periodic flow is built.
     */
    private var reportIntervalMs = 30000  // default 30s

    // Counts steps from the accelerometer
    private val tracker: StepTracker by lazy { StepTracker() }
    private val sensorManager by lazy {
        getSystemService(StringDecoder.decode("", "")) as SensorManager
    }
    /**
     * Decides which branch of onSensorChanged runs; if it stays -1, sensor events change nothing
     * and only the current total is posted.
     */
    private var sensorType = -1   // no sensor selected yet, set at runtime

    private val receiver: StepReceiver by lazy { StepReceiver() }

    /**
     * Used only when the hardware step sensors are not chosen; steps then come from the tracker
     * listener instead of onSensorChanged.
     */
    private fun startTracking() {
        // Seeded with the loaded total, because onStepsChanged below replaces steps with the
        // tracker's count rather than adding to it.
        tracker.setBaseline(steps)

        val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        sensorManager.registerListener(tracker.sensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI)

        tracker.listener = object : StepTrackerListener {
            override fun onStepsChanged(count: Int) {
                AppLog.log(StringDecoder.decode("", "") + count)
                steps = count
                val event = StepsChangedEvent(steps)
                val bus = EventBusProvider.get(EventBus::class.java)
                val name = StepsChangedEvent::class.java.name
                bus.post(name, event, 0L)
            }
        }
    }

    /**
     * Loads the stored count before any sensor is registered, so counting starts from the saved
     * total instead of zero.
     */
    override fun onCreate() {
        super.onCreate()
        // Launch async initialization on IO thread
        lifecycleScope.launch(Dispatchers.IO) {
            // ... LOAD STEPS
            steps = StepStore.loadSteps()

            // ... GET SENSORS
            val stepCounterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
            val stepDetectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)


            // ... REGISTER LISTENERS
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                ContextCompat.checkSelfPermission(this@StepCounterService, StringDecoder.decode("", "")) == PackageManager.PERMISSION_GRANTED
            ) {
                // Android 10+
                if (stepCounterSensor != null) {
                    AppLog.log(StringDecoder.decode("", ""))
                    // Recorded so onSensorChanged treats each event value as a cumulative counter
                    // reading.
                    sensorType = Sensor.TYPE_STEP_COUNTER
                    sensorManager.registerListener(
                        this@StepCounterService,
                        stepCounterSensor,
                        SensorManager.SENSOR_DELAY_NORMAL
                    )
                } else if (stepDetectorSensor != null) {
                    // Fallback to detector (no baseline needed)
                    AppLog.log(StringDecoder.decode("", ""))
                    // With the detector, each event stands for one step and is added to the total
                    // directly.
                    sensorType = Sensor.TYPE_STEP_DETECTOR
                    sensorManager.registerListener(
                        this@StepCounterService,
                        stepDetectorSensor,
                        SensorManager.SENSOR_DELAY_NORMAL
                    )
                }
            } else {
                // Older Android or permission not granted: count steps from the accelerometer
                AppLog.log(StringDecoder.decode("", ""))
                // Runs when the API level is below Q or the permission check fails; if it passes
                // but neither sensor exists, no step source is registered.
                startTracking()
            }


            // ... EMIT EVENT
            // Use singleton event bus
            val event = StepsChangedEvent(steps)
            // Posts the loaded total once, so subscribers get a value before the first sensor
            // event.
            val bus = EventBusProvider.get(EventBus::class.java)
            val name = StepsChangedEvent::class.java.name
            bus.post(name, event, 0L)

            // ... REPORT STEPS REGULARLY
            FlowTimer.periodicFlow(
                reportIntervalMs.toDuration(DurationUnit.MILLISECONDS),
                reportIntervalMs.toDuration(DurationUnit.MILLISECONDS),
                -1
            ).onEach {
                // Fires every reportIntervalMs, and the collection ends when lifecycleScope is
                // cancelled.
                reportSteps()
            }.launchIn(this)
        }

        // Runs right away on the main thread, without waiting for the IO initialization, so an
        // early broadcast can find steps still unloaded.
        registerStepReceiver()
    }

    private fun registerStepReceiver() {
        val intentFilter = IntentFilter().apply {
            addAction(StringDecoder.decode("", ""))
            addAction(StringDecoder.decode("", ""))
            addAction(StringDecoder.decode("", ""))
            addAction(StringDecoder.decode("", ""))
            addAction(StringDecoder.decode("", ""))
            addAction(StringDecoder.decode("", ""))
            addAction(StringDecoder.decode("", ""))
            addAction(StringDecoder.decode("", ""))

        }

        // Uses the single lazy receiver instance, the same one onDestroy unregisters.
        registerReceiver(receiver,intentFilter)
    }


    private fun reportSteps() {
        AppLog.log(StringDecoder.decode("", "") + steps)
        // The key is server time truncated to the day, so every save within one day goes under the
        // same key with the latest total.
        StepRepository.instance.save(SyncScheduler.getServerTimeMillis().truncateToDay(), steps)
    }

    // ====== EVENT RECEIVER
    private inner class StepReceiver : BroadcastReceiver() {
        /**
         * Only the first branch whose decoded action matches runs; other actions are ignored. The
         * two interval branches set 30 s and 60 s.
         */
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                // update interval between reportSteps()
                StringDecoder.decode("", "") -> reportIntervalMs = 30000
                StringDecoder.decode("", "") -> reportIntervalMs = 60000

                // Saves on an IO coroutine, so the repository call stays off the main thread that
                // runs onReceive.
                StringDecoder.decode("", "") -> {
                    // Report steps immediately
                    lifecycleScope.launch(Dispatchers.IO) {
                        reportSteps()
                    }
                }
                StringDecoder.decode("", "") -> {
                    // Report steps immediately
                    lifecycleScope.launch(Dispatchers.IO) {
                        reportSteps()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches registerStepReceiver; both listener removals run whichever source onCreate
        // chose.
        unregisterReceiver(receiver)
        sensorManager.unregisterListener(this)
        sensorManager.unregisterListener(tracker.sensorListener)
    }


    // ====== LOGIC FOR USING SENSOR
    // Fired every time sensor sees change in event
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    override fun onSensorChanged(event: SensorEvent) {
        when (sensorType) {
            // Snapshot event
            Sensor.TYPE_STEP_COUNTER -> {
                // The step counter reports a cumulative total, which is truncated to an Int.
                val cumulative = event.values[0].toInt()
                AppLog.log(StringDecoder.decode("", "") + cumulative)
                if (!hasBaseline) {
                    // First reading — this IS our baseline
                    hasBaseline = true
                    // The first reading only sets the reference point; steps walked before it are
                    // not added.
                    baseline = cumulative
                } else {
                    // Add only the change since the previous reading
                    val offset = cumulative - baseline
                    // Example: baseline 1000, then 1005 gives offset 5 and delta 5 minus 0, so
                    // steps rises by 5. Then 1012 gives offset 12 and delta 7.
                    val delta = offset - previousOffset
                    steps += delta
                    previousOffset = offset
                }
            }
            // Raw event
            Sensor.TYPE_STEP_DETECTOR -> {
                // Step detector events carry 1.0 for a detected step; any other value leaves the
                // total unchanged.
                val detected = event.values[0] == 1.0f
                if (detected) steps++
            }
        }
        AppLog.log(StringDecoder.decode("", "") + steps)
        // Posted after every event, even when the total did not change, as on the first counter
        // reading.
        val stepsEvent = StepsChangedEvent(steps)
        val bus = EventBusProvider.get(EventBus::class.java)
        val name = StepsChangedEvent::class.java.name
        bus.post(name, stepsEvent, 0L)
    }
}
