/*
 * Starts loading an ad config on an IO coroutine as soon as an instance is created, then marks the
 * slot loaded or failed by whether the result is null. Callers register through addCallback. While
 * the state is still idle the callback is queued; afterwards it is answered at once with cachedAd.
 * The load sets state before taking the callbacks lock, and addCallback checks state inside that
 * lock. So each callback is either queued before the notify loop runs or answered directly, and it
 * is called only once.
 */
package app.ads

import ad.config.AdConfig
import app.placeholder.AppLogger as Logger
import ads.scheduling.StrategyManager
import ad.detail.keys.StringDecoder
import android.os.SystemClock
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AdSlotManager() {
    // 0: 未请求, 1: 请求成功, 2: 请求失败
    @Volatile
    var state: Int = STATE_IDLE
    /**
     * Read from the monotonic clock since boot, so changes to the wall clock do not affect it.
     */
    val createdAt = SystemClock.elapsedRealtime()
    /**
     * Callbacks that were registered while the state was idle wait here until the load ends.
     */
    private val callbacks = CopyOnWriteArrayList<AdCallback>()
    var cachedAd: AdConfig? = null

    init {
        // Loads the config in the background, then notifies and drops the waiting callbacks.
        GlobalScope.launch(Dispatchers.IO) {
            Logger.tag(StringDecoder.decode("", "")).log(StringDecoder.decode("", ""))
            // Used only to log how long loadConfig took in milliseconds.
            var start = SystemClock.elapsedRealtime()
            // A null result is treated as a failed load.
            cachedAd = StrategyManager.instance.loadConfig()
            if (cachedAd != null) {
                Logger.tag(StringDecoder.decode("", ""))
                    .log(
                        StringDecoder.decode("", "") +
                                (SystemClock.elapsedRealtime() - start) +
                                StringDecoder.decode("", "") + cachedAd
                    )
                // Written after cachedAd, so a thread that reads a non-idle value from this
                // volatile field also sees the stored ad.
                state =  STATE_LOADED
            } else {
                Logger.tag(StringDecoder.decode("", ""))
                    .log(
                        StringDecoder.decode("", "") +
                                (SystemClock.elapsedRealtime() - start) +
                                StringDecoder.decode("", "")
                    )
                state =  STATE_FAILED
            }
            // This is the same lock addCallback uses, so no callback can be added between this
            // loop and the clear.
            synchronized(callbacks) {
                for (callback in callbacks) {
                    callback.onLoaded(cachedAd)
                }
                // After clearing, later callbacks skip the list because state is no longer idle.
                callbacks.clear()
            }
        }
    }

    // A callback added once the config has loaded (the load may end before the first one is added) is told at once
    fun addCallback(slotStrategyCallback: AdCallback) = synchronized(callbacks) {
        // Immediate calls run on the caller's thread while the lock is held, while queued ones run
        // on the IO thread.
        if (state == STATE_IDLE) callbacks.add(slotStrategyCallback) else slotStrategyCallback.onLoaded(cachedAd)
    }

    companion object {
        const val STATE_IDLE = 0
        const val STATE_LOADED = 1
        const val STATE_FAILED = 2

        const val TIMEOUT_MS = 9999
    }
}
