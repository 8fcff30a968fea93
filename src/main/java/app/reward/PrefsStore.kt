package app.reward

import app.prefs.PreferenceStore
import ad.detail.keys.StringDecoder
import app.sync.SyncScheduler
import datetime.truncateToHour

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
        if (stored == 0L) return false
        val now = SyncScheduler.getServerTimeMillis().truncateToHour()
        return stored == now
    }

    fun getCount(): Int {
        return PreferenceStore.get().getInt(countKey, 0)
    }

    fun isFlagSet(): Boolean {
        val hour = SyncScheduler.getServerTimeMillis().truncateToHour()
        return PreferenceStore.get().getBoolean(keyBase + hour, false)
    }

    fun saveTimestamp() {
        val hour = SyncScheduler.getServerTimeMillis().truncateToHour()
        PreferenceStore.get().putLong(timestampKey, hour)
    }

    fun setCount(count: Int) {
        PreferenceStore.get().putInt(countKey, count)
    }

    fun setFlag() {
        val hour = SyncScheduler.getServerTimeMillis().truncateToHour()
        PreferenceStore.get().putBoolean(keyBase + hour, true)
    }

}
