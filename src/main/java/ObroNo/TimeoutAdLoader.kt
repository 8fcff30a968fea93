/*
 * Wraps ad loading in a timer: constructing a subclass starts a coroutine on the main dispatcher
 * that waits timeMills, default 5000 ms, and unless cancelled reports an AppError with code 408
 * through onLoadFailed. onAdClicked and onAdShowError stop the timer and forward to onTimeout or
 * onLoadFailed only while the timer body has not finished.
 */
package ObroNo

import app.error.AppError
import app.placeholder.AppLogger as AppLog
import ad.detail.keys.StringDecoder
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 为 创建广告 过程 包装上一层 超时处理
 * 默认 超时时间 为 5秒
 */
abstract class TimeoutAdLoader @JvmOverloads constructor(timeMills: Long = 5000L) :
    AdEventListener {

    /**
     * Set only at the end of the timer body, after the delay; once true, onAdClicked and
     * onAdShowError stop forwarding to the abstract callbacks.
     */
    private var loaded: Boolean = false
    private var canceled: Boolean = false

    private val tag: String = StringDecoder.decrypt("", "")

    private val timeoutJob: Job = GlobalScope.launch(
        context = Dispatchers.Main,
        start = CoroutineStart.LAZY
    ) {
        delay(timeMills)
        if (!canceled) {
            AppLog.withTag(tag).log(StringDecoder.decrypt("", ""))
            onLoadFailed(
                AppError(
                    code = 408,
                    message = StringDecoder.decrypt("", "")
                )
            )
        }
        loaded = true
    }

    init {
        timeoutJob.start()
    }

    abstract fun onTimeout(): Unit

    abstract fun onLoadFailed(adError: AppError): Unit

    /**
     * Sets canceled before cancelling, so a timer body already past its delay skips the failure
     * report.
     */
    fun cancelTimeout() {
        canceled = true
        timeoutJob?.apply {
            if (isActive) {
                cancel()
            }
        }
    }

    override fun onAdShown() = Unit

    override fun onAdClicked() {
        AppLog.withTag(tag).log(StringDecoder.decrypt("", ""))
        cancelTimeout()
        if (!loaded) {
            onTimeout()
        }
    }

    override fun onAdShowError(adError: AppError) {
        AppLog.withTag(tag).log(StringDecoder.decrypt("", "") + adError)
        cancelTimeout()
        if (!loaded) {
            onLoadFailed(adError)
        }
    }

}
