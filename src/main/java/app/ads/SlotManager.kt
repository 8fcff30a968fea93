/*
 * Keeps at most one shared AdSlotManager record and routes ad requests through it. acquireSlot
 * either replaces the record, passes its cached ad straight to the callback, or adds the callback
 * to the current record, and findEntry reads slots from that same cached ad. A background loop,
 * started when the instance is first created, clears the record once it ages past the threshold,
 * so the next request starts over.
 */
package app.ads

import ad.config.AdSlot2
import ad.detail.keys.StringDecoder
import android.os.SystemClock
import app.placeholder.AppLogger as AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SlotManager private constructor() {

    /**
     * Both the loop and acquireSlot copy this into a local before checking it, so a concurrent
     * reset cannot change it between the check and its use.
     */
    private var record: AdSlotManager? = null

    init {
        // Periodically drops the record once it is older than the stale threshold.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                delay(CHECK_INTERVAL_MS)
                while (true) {
                    val now = SystemClock.elapsedRealtime()
                    val current = record
                    if (now - (current?.createdAt ?: 0L) >= STALE_THRESHOLD_MS) {
                        record = null
                    }
                    delay(CHECK_INTERVAL_MS)
                }
            }
        }
    }

    companion object {
        /**
         * Twelve hours; since the loop checks every 30 minutes, a record can outlive this by up to
         * about half an hour.
         */
        const val STALE_THRESHOLD_MS = 12 * 60L * 60L * 1000L
        const val CHECK_INTERVAL_MS = 30 * 60L * 1000

        private val instanceLazy = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { SlotManager() }
        @JvmStatic
        val instance: SlotManager get() = instanceLazy.value
    }


    fun findEntry(slotId: Int): AdSlot2? {
        // Returns null when there is no record, no cached ad or no matching slotId; if several
        // entries match, the first one wins.
        return record?.cachedAd?.adList?.firstOrNull { it?.slotId == slotId }
    }
    fun acquireSlot(slotStrategyCallback: AdCallback) {
        val rec = record

        // State 2 starts a fresh request, state 1 hands over the cached ad, any other state requests again on the existing record.
        when {
            rec == null || rec.state == 2 -> {
                AppLog.withTag(StringDecoder.lookupKey("", "")).log(StringDecoder.lookupKey("", ""))
                AdSlotManager().run {
                    addCallback(slotStrategyCallback)
                    record = this
                }
            }
            rec.state == 1 -> {
                AppLog.withTag(StringDecoder.lookupKey("", "")).log(StringDecoder.lookupKey("", ""))
                slotStrategyCallback.onLoaded(rec.cachedAd)
            }
            else -> {
                AppLog.withTag(StringDecoder.lookupKey("", "")).log(StringDecoder.lookupKey("", ""))
                rec.addCallback(slotStrategyCallback)
            }
        }
    }

}
