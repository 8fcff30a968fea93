/*
 * Provides clock formatting and coroutine timers. currentTime formats the present moment with the
 * shared dateFormat and logs it, while formatSeconds renders a second count as a clock string.
 * launchCountdown builds a once-per-second countdown flow and collects it right away in the
 * caller's scope, firing the start, tick and finish callbacks. periodicFlow returns a cold flow
 * that only runs once the caller collects it. Both loops treat -1 as "never stop".
 */
package EvteLin

import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import app.placeholder.AppLogger as Logger
import ad.detail.keys.StringDecoder

object FlowTimer {
    @JvmField
    val dateFormat =
        SimpleDateFormat(StringDecoder.lookupKey("", ""), Locale.CHINA)

    fun currentTime(): String {
        val currentTime = dateFormat.format(System.currentTimeMillis())
        Logger.tag(StringDecoder.lookupKey("", "")).log(StringDecoder.lookupKey("", "") + currentTime)
        return currentTime
    }

    fun formatSeconds(secondTime: Int): String {
        // Example: 3725 gives 1 hour, 2 minutes and 5 seconds, so the result is "01:02:05". Hours
        // above 99 print in full.
        val hours = secondTime / 3600
        val minutes = (secondTime % 3600) / 60
        val seconds = secondTime % 60

        val formattedHours = if (hours < 10) "0" + hours else hours.toString()
        val formattedMinutes = if (minutes < 10) "0" + minutes else minutes.toString()
        val formattedSeconds = if (seconds < 10) "0" + seconds else seconds.toString()

        return "$formattedHours:$formattedMinutes:$formattedSeconds"
    }

    /**
     * 启动一个倒计时流。
     *
     * @param total 要倒计时的总秒数（初始值）。如果为 -1，则无限计时。
     * @param scope 用于启动流收集协程的 [CoroutineScope]。
     * @param onTick 每秒接收一次剩余秒数（Int）的回调。
     * @param onStart 流在收集前调用的回调。
     * @param onFinish 倒计时完成或流被取消时调用的回调。
     * @return [Job] 对象，可以用来取消整个倒计时流程。
     */
    fun launchCountdown(
        total: Int,
        scope: CoroutineScope,
        onTick: (sec: Int) -> Unit,
        onStart: (() -> Unit)? = null,
        onFinish: (() -> Unit)? = null
    ): Job {
        // Example: total 3 emits 2, 1, 0 a second apart, then stops. Total 0, or any negative
        // value other than -1, emits nothing before finishing.
        return flow {
            var i = total
            while (true) {
                // -1代表无限循环
                if (i <= 0 && total != -1) {
                    break
                }
                // With total -1 the counter never decrements, so -1 is emitted every second until
                // the Job is cancelled.
                if (i > 0) i--
                emit(i) // 发出当前的剩余秒数
                delay(1000) // 延迟 1 秒
            }
        }.flowOn(Dispatchers.Main) // 流的上游在主线程执行
            .onStart {
                onStart?.invoke() // 在流开始收集前执行
            }
            .onCompletion { cause ->
                onFinish?.invoke() // 在流完成或取消时执行
            }
            .onEach { sec ->
                onTick(sec) // 处理每次发出的值
            }
            .launchIn(scope) // 在提供的 CoroutineScope 中启动收集此流
    }

    /**
     * 创建一个周期性发出事件的流。
     *
     * @param period 事件发送的时间间隔。
     * @param initialDelay 首次事件发送前的延迟。
     * @param repeatCount 重复发送的总次数。如果为 -1，则无限重复。
     * @return 一个 [Flow]，它周期性地发出 [Unit]。
     */
    fun periodicFlow(
        period: Duration,
        initialDelay: Duration = Duration.ZERO,
        repeatCount: Int
    ): Flow<Unit> {
        return flow {
            delay(initialDelay) // 初始延迟
            var i = repeatCount
            while (true) {
                // -1代表无限循环
                if (i <= 0 && repeatCount != -1) {
                    break
                }
                // Example: repeatCount 3 emits three times. Each emission is followed by a period
                // delay, so completion comes one period after the last event.
                if (i > 0) i--
                emit(Unit) // 发出事件
                delay(period) // 延迟指定周期
            }
        }
    }
}
