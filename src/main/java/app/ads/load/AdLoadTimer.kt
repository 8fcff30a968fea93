/*
 * Gives an ad load a main-looper timeout that starts when the object is constructed. The loaded
 * and timedOut flags decide whether the subclass hears handleLoaded or handleTimeout, depending on
 * whether a listener callback or the delayed message comes first.
 */
package app.ads.load

import ObroNo.AdFlyweight
import ad.detail.keys.StringTable
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.placeholder.AppLogger
import kotlin.jvm.JvmOverloads

abstract class AdLoadTimer @JvmOverloads constructor(timeMills: Long = 7000L) : AdLoadListener {
    private var timedOut = false
    private var loaded = false
    private val timeoutHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // The message is removed on cancel, so this check only matters for a message already
            // being dispatched.
            if (!loaded) {
                AppLogger.logger.log(StringTable.decode("", ""))
                handleTimeout()
            }
            // Set even after a load, so a late onAdLoaded or onAdTimeout no longer reports.
            timedOut = true
        }
    }

    init {
        // With the default of 7000 ms, handleTimeout runs seven seconds after construction unless
        // cancelTimer runs first.
        timeoutHandler.sendEmptyMessageDelayed(1, timeMills)
    }

    fun cancelTimer() {
        loaded = true
        timeoutHandler.removeMessages(1)
    }

    override fun onAdLoaded(adFlyweight: AdFlyweight) {
        AppLogger.logger.log(StringTable.decode("", "") + adFlyweight)
        cancelTimer()
        if (!timedOut) {
            handleLoaded(adFlyweight)
        }
    }

    override fun onAdTimeout() {
        AppLogger.logger.log(StringTable.decode("", ""))
        cancelTimer()
        if (!timedOut) {
            handleTimeout()
        }
    }

    abstract fun handleTimeout()
    abstract fun handleLoaded(adFlyweight: AdFlyweight)
}
