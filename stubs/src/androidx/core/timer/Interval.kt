// Stand-in for the Interval timer library (JitPack only, not served by the registry) under the package the code
// imports: counts from 0 to end, one step each period on the main thread, calling the subscribers at each count
// and the finishers after the last; start, pause (keeping the time left to the next step), resume and cancel.
// setTimeOut runs a block once after the given seconds, unless the owner is destroyed first.
package androidx.core.timer

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class Interval @JvmOverloads constructor(
    val end: Long,
    private val period: Long,
    private val unit: TimeUnit,
    private val initialDelay: Long = 0,
) {
    var count = 0L
        private set

    private enum class State { IDLE, RUNNING, PAUSED, FINISHED }

    private var state = State.IDLE
    private val handler = Handler(Looper.getMainLooper())
    private val subscribers = mutableListOf<Interval.(Long) -> Unit>()
    private val finishers = mutableListOf<Interval.(Long) -> Unit>()
    private var nextAt = 0L
    private var left = 0L
    private val step = Runnable {
        subscribers.forEach { it(this, count) }
        if (count >= end) {
            state = State.FINISHED
            finishers.forEach { it(this, count) }
        } else {
            count++
            schedule(unit.toMillis(period))
        }
    }

    fun subscribe(block: Interval.(Long) -> Unit) = apply { subscribers += block }

    fun finish(block: Interval.(Long) -> Unit) = apply { finishers += block }

    /** Starts (or starts again) from 0. */
    fun start() = apply {
        handler.removeCallbacks(step)
        count = 0
        state = State.RUNNING
        schedule(unit.toMillis(initialDelay))
    }

    fun pause() = apply {
        if (state != State.RUNNING) return@apply
        handler.removeCallbacks(step)
        left = maxOf(0L, nextAt - SystemClock.uptimeMillis())
        state = State.PAUSED
    }

    fun resume() = apply {
        if (state != State.PAUSED) return@apply
        state = State.RUNNING
        schedule(left)
    }

    fun cancel() = apply {
        handler.removeCallbacks(step)
        state = State.IDLE
    }

    private fun schedule(delayMs: Long) {
        nextAt = SystemClock.uptimeMillis() + delayMs
        handler.postDelayed(step, delayMs)
    }
}

fun LifecycleOwner.setTimeOut(seconds: Long, block: () -> Unit) {
    lifecycleScope.launch {
        delay(TimeUnit.SECONDS.toMillis(seconds))
        block()
    }
}
