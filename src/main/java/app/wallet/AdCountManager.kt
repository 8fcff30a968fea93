/*
 * Keeps one ad view counter per day in preferences, under a key made of the prefix and the server
 * time truncated to the day, so each new day reads 0 until something is stored. The count can be
 * raised by one or lowered by a consumed amount.
 */
package app.wallet

import ad.detail.keys.StringTable
import app.prefs.PreferenceStore
import app.sync.SyncScheduler
import datetime.truncateToDay

object AdCountManager {
    private val keyPrefix = StringTable.decode("", "")
    var adViewCount: Int
        // 返回上次存储的存量
        get() = PreferenceStore.prefs.getInt(keyPrefix + SyncScheduler.instance.serverTimeMillis.truncateToDay(), 0)

        // 存起来
        set(value) {
            PreferenceStore.prefs.putInt(keyPrefix + SyncScheduler.instance.serverTimeMillis.truncateToDay(), value)
        }

    fun incrementAdViewCount() {
        adViewCount = adViewCount + 1
    }

    fun consumeAdViews(consumeAdSize: Int) {
        // The count is clamped at zero: with 3 stored views, consuming 5 gives -2, which is stored
        // as 0.
        adViewCount = (adViewCount - consumeAdSize).coerceAtLeast(0)
    }
}
