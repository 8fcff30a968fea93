/*
 * Stores a day stamp, a counter and per-day boolean flags in PreferenceStore. Day values come from
 * server time truncated to the day. isTimestampSet is true only on the same server day that
 * saveTimestamp last ran. Each flag key adds the day value to keyBase, so each day gets its own
 * flag and earlier days' flags stay stored.
 */
package app.reward

import app.prefs.PreferenceStore
import ad.detail.keys.StringDecoder
import app.sync.SyncScheduler
import datetime.truncateToDay

object PrefsStore {

    // Prefix of a flag key that is suffixed with the truncated server time
    @JvmField
    val keyBase = StringDecoder.decode("", "")

    @JvmField
    val countKey = StringDecoder.decode("", "")

    @JvmField
    val timestampKey = StringDecoder.decode("", "")

    fun isTimestampSet(): Boolean {
        val stored = PreferenceStore.get().getLong(timestampKey, 0L)
        // 0 is the read default, so a timestamp that was never saved counts as not set.
        if (stored == 0L) return false
        val now = SyncScheduler.getServerTimeMillis().truncateToDay()
        return stored == now
    }

    fun getCount(): Int {
        return PreferenceStore.get().getInt(countKey, 0)
    }

    fun isFlagSet(): Boolean {
        val day = SyncScheduler.getServerTimeMillis().truncateToDay()
        return PreferenceStore.get().getBoolean(keyBase + day, false)
    }

    fun saveTimestamp() {
        val day = SyncScheduler.getServerTimeMillis().truncateToDay()
        // Storing the day-truncated value lets a later check anywhere in the same server day
        // compare equal.
        PreferenceStore.get().putLong(timestampKey, day)
    }

    fun setCount(count: Int) {
        PreferenceStore.get().putInt(countKey, count)
    }

    fun setFlag() {
        val day = SyncScheduler.getServerTimeMillis().truncateToDay()
        PreferenceStore.get().putBoolean(keyBase + day, true)
    }

}
