/*
 * Turns raw accelerometer readings into a running step count. The step rule uses hysteresis plus a
 * minimum spacing, and StepTrackerListener hears each new total.
 */
package tracker

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import kotlin.math.sqrt

interface StepTrackerListener {
    fun onStepsChanged(count: Int)
}

/**
 * Counts steps from accelerometer events: a step is the acceleration's magnitude rising above [HIGH] after it
 * fell below [LOW], at least [MIN_STEP_NANOS] after the step before.
 */
class StepTracker {
    var listener: StepTrackerListener? = null
    private var count = 0
    private var raised = false
    /**
     * Starting at half of Long.MIN_VALUE keeps timestamp minus this from overflowing and lets the
     * first peak count: 0 minus this value is about 4.6e18, far above 250 ms.
     */
    private var lastStepNanos = Long.MIN_VALUE / 2

    /**
     * This sets the count without telling the listener, so the next total reported is the baseline
     * plus one.
     */
    fun setBaseline(steps: Int) {
        count = steps
    }

    val sensorListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            val (x, y, z) = event.values
            val magnitude = sqrt(x * x + y * y + z * z)
            if (magnitude < LOW) {
                raised = false
            } else if (magnitude > HIGH && !raised) {
                raised = true
                // A peak that comes too soon still sets raised, so the next step needs another dip
                // below LOW first.
                if (event.timestamp - lastStepNanos >= MIN_STEP_NANOS) {
                    lastStepNanos = event.timestamp
                    count++
                    listener?.onStepsChanged(count)
                }
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    companion object {
        const val HIGH = 11.5f
        const val LOW = 9.0f
        /**
         * A gap of 250 ms allows at most 4 steps a second.
         */
        const val MIN_STEP_NANOS = 250_000_000L
    }
}
