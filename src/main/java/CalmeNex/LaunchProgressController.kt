/*
 * Drives a fake progress value on the main thread by posting messages to its own handler. A tick
 * raises progress by one every 30 ms up to a ceiling, while a slower step raises that ceiling
 * every 500 ms. When the load result arrives, refreshProgress lifts the ceiling to the maximum so
 * the ticks can finish the bar. In the no-progress mode only a delayed timeout reports the
 * maximum. stopProgress removes all three kinds of pending message.
 */
package CalmeNex

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.placeholder.AppLogger
import ad.detail.keys.StringTable
import ads.express.ToStringHelper

/**
 * 伪进度控制器：在加载期间驱动进度条动画。
 */
class LaunchProgressController(
    val appContext: Context,
    val progressCallback: ProgressCallback?
) {

    private var progress: Int = 0
    private var lastProgress: Int = 0

    private val startDelayMs: Long = 210
    private val animDelayMs: Long = 240
    private val tickDelayMs: Long = 30
    private val stepDelayMs: Long = 500
    private val timeoutMs: Long = 10000
    val maxProgress: Int = 100

    // 进度在此余量之前放缓，等待加载结果后再放开
    val holdbackProgress: Int = 22
    /**
     * Starts at 78, so ticks stall there until steps or refreshProgress raise it.
     */
    var slowProgress: Int = maxProgress - holdbackProgress
    var running: Boolean = true

    private val MSG_PROGRESS: Int = 1
    private val MSG_TIMEOUT: Int = 3
    private val MSG_STEP: Int = 4

    private val handler: Handler by lazy {
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when(msg.what) {
                    MSG_PROGRESS -> {
                        progressCallback?.onProgress(progress)
                        val builder = StringBuilder()
                        builder.append(StringTable.decode("", ""))
                        ToStringHelper.appendValue(builder, this@LaunchProgressController.progress, "", "")
                        ToStringHelper.appendValue(builder, maxProgress, "", "")
                        AppLogger.logger.log(builder.append(slowProgress).toString())
                        // At the ceiling, ticks keep rescheduling without incrementing, so the bar
                        // waits; the chain ends only at maxProgress or through stopProgress.
                        if (this@LaunchProgressController.progress < maxProgress) {
                            if (this@LaunchProgressController.progress < slowProgress) {
                                this@LaunchProgressController.progress++
                            }
                            sendMessageDelayed(obtainMessage(MSG_PROGRESS), tickDelayMs)
                        }
                    }
                    MSG_STEP -> {
                        // Steps stop at 98; from 78 that takes 20 steps, about 10 s, so without a
                        // result the bar never reaches 100.
                        if (slowProgress < maxProgress - 2) {
                            slowProgress++
                            sendMessageDelayed(obtainMessage(MSG_STEP), stepDelayMs)
                        }
                    }
                    // Reports completion directly without changing progress.
                    MSG_TIMEOUT -> progressCallback?.onProgress(maxProgress)
                }
            }
        }
    }

    /** 开始驱动进度；不需要进度时只安排超时消息。 */
    fun startProgress(needProgress: Boolean) {
        // Remembers the mode so refreshProgress knows which message chain is active.
        running = needProgress
        if (needProgress) {
            handler.sendEmptyMessage(MSG_PROGRESS)
            handler.sendEmptyMessageDelayed(MSG_STEP, stepDelayMs)
        } else {
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeoutMs)
        }
    }

    /** 加载结果就绪：加速收敛或立即执行超时分支。 */
    fun refreshProgress() {
        if (running) {
            slowProgress = maxProgress
            // With the ceiling at 100, ticks climb to the end; from 85 that takes 15 ticks, about
            // 450 ms.
            handler.removeMessages(MSG_STEP)
        } else {
            // Cancels the pending 10 s timeout and reports completion at once instead.
            handler.removeMessages(MSG_TIMEOUT)
            handler.sendMessage(handler.obtainMessage(MSG_TIMEOUT))
        }
    }

    /** The callers' forms: starting (setActive, refreshProgress(needProgress)) and cancelling the progress. */
    fun setActive(needProgress: Boolean) = startProgress(needProgress)
    fun refreshProgress(needProgress: Boolean) = startProgress(needProgress)
    fun cancelProgress() = stopProgress()

    /** 停止进度驱动。 */
    fun stopProgress() {
        AppLogger.logger.log(StringTable.decode("", ""))
        handler.removeMessages(MSG_PROGRESS)
        handler.removeMessages(MSG_TIMEOUT)
        handler.removeMessages(MSG_STEP)
    }
}
