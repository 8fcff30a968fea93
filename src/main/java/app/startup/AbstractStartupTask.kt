/*
 * Runs a subclass's two startup phases, each at most once per instance, either inline or posted to
 * the main looper as shouldRunOnMainThread chooses. Phase one runs on the first init call; phase
 * two waits for network availability, so later init calls retry it. Each phase is timed and logged
 * with the task's config id.
 */
package app.startup

import ad.detail.keys.StringTable
import ads.scheduling.StrategyManager as AdStrategyManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.envcheck.ConnectivityChecker
import app.placeholder.AppLogger as AppLog
import app.sdk.tracking.AdSdkFacade

/**
 * 启动任务抽象类
 *
 * 定义通用的两阶段启动流程，子类通过配置 ID 标识自身并实现各阶段的具体逻辑；
 * 第二阶段仅在网络可用时执行。
 */
abstract class AbstractStartupTask {
    abstract fun getConfigId(): Int

    open fun onPhaseOne(context: Context) {
    }

    abstract fun onPhaseTwo(context: Context)

    open fun shouldRunOnMainThread(): Boolean = false

    var firstPhaseDone: Boolean = false
        private set

    var secondPhaseDone: Boolean = false
        private set

    /**
     * Platform name the strategy manager holds for this task's config id.
     */
    val storedValue: String?
        get() = AdStrategyManager.instance.getPlatformName(getConfigId())

    fun init(context: Context) {
        if (!firstPhaseDone) {
            if (shouldRunOnMainThread()) {
                Handler(Looper.getMainLooper()).post {
                    runPhaseOne(
                        this@AbstractStartupTask,
                        context
                    )
                }
            } else {
                runPhaseOne(this, context)
            }
            // Set once the work is posted, not when it finishes, so a repeated init never queues
            // it twice.
            firstPhaseDone = true
        }
        if (!secondPhaseDone) {
            // Refreshed on every init while phase two is pending, even if the network check then
            // fails.
            AdSdkFacade.sdkConfig.refresh()
            if (ConnectivityChecker.isNetworkAvailable()) {
                if (shouldRunOnMainThread()) {
                    // The main looper runs posts in order, so phase one still precedes phase two.
                    Handler(Looper.getMainLooper()).post {
                        runPhaseTwo(
                            this@AbstractStartupTask,
                            context
                        )
                    }
                } else {
                    runPhaseTwo(this, context)
                }
                // Stays false when offline, so the next init retries phase two.
                secondPhaseDone = true
            }
        }
    }

    companion object {
        private fun runPhaseOne(startupTask: AbstractStartupTask, context: Context) {
            // elapsedRealtime is monotonic, so wall-clock changes don't distort the logged
            // duration.
            val start = SystemClock.elapsedRealtime()
            startupTask.onPhaseOne(context)
            AppLog.forTag(StringTable.decode("", ""))
                .log(
                    StringTable.decode("", "") + startupTask.getConfigId() +
                        StringTable.decode("", "") + (SystemClock.elapsedRealtime() - start) +
                        StringTable.decode("", "")
                )
        }

        private fun runPhaseTwo(startupTask: AbstractStartupTask, context: Context) {
            val start = SystemClock.elapsedRealtime()
            startupTask.onPhaseTwo(context)
            AppLog.forTag(StringTable.decode("", ""))
                .log(
                    StringTable.decode("", "") + startupTask.getConfigId() +
                        StringTable.decode("", "") + (SystemClock.elapsedRealtime() - start) +
                        StringTable.decode("", "")
                )
        }
    }
}
