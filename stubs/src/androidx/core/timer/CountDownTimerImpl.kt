// Stand-in for the pausable count-down timer of the timer library (JitPack only, not served by the registry)
// under the package the code imports: ticks the time left every interval on the main thread until it runs out;
// start() also resumes after pause() and starts over once finished; release() stops it and tells onCancel.
package androidx.core.timer

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

interface OnTimerListener {
    fun onTick(millisUntilFinished: Long)
    fun onFinish()
    fun onCancel()
}

class CountDownTimerImpl(private val millisInFuture: Long, private val countDownInterval: Long) {
    private val handler = Handler(Looper.getMainLooper())
    private var listener: OnTimerListener? = null
    private var left = millisInFuture
    private var endsAt = 0L
    private var running = false
    private val tick = object : Runnable {
        override fun run() {
            left = endsAt - SystemClock.uptimeMillis()
            if (left <= 0) {
                left = 0
                running = false
                listener?.onFinish()
                return
            }
            listener?.onTick(left)
            handler.postDelayed(this, minOf(countDownInterval, left))
        }
    }

    fun setOnTimerListener(listener: OnTimerListener) {
        this.listener = listener
    }

    fun start() {
        if (running) return
        if (left <= 0) left = millisInFuture
        running = true
        endsAt = SystemClock.uptimeMillis() + left
        handler.post(tick)
    }

    fun pause() {
        if (!running) return
        handler.removeCallbacks(tick)
        left = maxOf(0L, endsAt - SystemClock.uptimeMillis())
        running = false
    }

    fun release() {
        handler.removeCallbacks(tick)
        running = false
        listener?.onCancel()
        listener = null
    }
}
