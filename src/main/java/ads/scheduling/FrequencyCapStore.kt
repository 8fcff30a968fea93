/*
 * Keeps per-day ad counters in a preference store: a daily total, per-platform counts,
 * per-platform-and-slot counts, and per-slot counts across platforms. Every key includes the
 * start-of-day timestamp from DeviceHelper, so a new day reads fresh keys and counts restart at 0.
 * Each increment reads the current value through its matching getter and writes it back plus one.
 */
package ads.scheduling

import ad.detail.keys.StringTable
import app.prefs.PreferenceStore
import app.prefs.MmkvPreferenceStore as PrefsEditor

object FrequencyCapStore {

    @JvmField
    val key_count_total: String = StringTable.lookup("", "")
    @JvmField
    val key_count_slot_prefix: String = StringTable.lookup("", "")
    @JvmField
    val fmt_key_count_slot: String = StringTable.lookup("", "")
    @JvmField
    val fmt_key_platform_count: String = StringTable.lookup("", "")

    fun getTotalCount(): Int {
        val sp: PrefsEditor = PreferenceStore.getInstance()
        // A missing key reads as 0, which is also what any new day returns.
        return sp.getInt(DeviceHelper.startOfDay(System.currentTimeMillis()).toString() + key_count_total, 0)
    }

    fun getPlatformCount(platform: Int): Int {
        val sp: PrefsEditor = PreferenceStore.getInstance()
        val today = DeviceHelper.startOfDay(System.currentTimeMillis())
        // The format arguments are the platform first, then the day.
        val key = String.format(fmt_key_platform_count, platform, today)
        return sp.getInt(key, 0)
    }

    fun getSlotCount(platform: Int, slot: String): Int {
        val sp: PrefsEditor = PreferenceStore.getInstance()
        val today = DeviceHelper.startOfDay(System.currentTimeMillis())
        // The order matches the platform key, with the slot name as the third argument.
        val key = String.format(fmt_key_count_slot, platform, today, slot)
        return sp.getInt(key, 0)
    }

    fun getSlotCountAnyPlatform(slot: Int): Int {
        val sp: PrefsEditor = PreferenceStore.getInstance()
        val today = DeviceHelper.startOfDay(System.currentTimeMillis())
        // Unlike getSlotCount, this key is built by concatenation and the slot is an Int, so these
        // counters are kept apart from the per-platform slot counts.
        return sp.getInt(today.toString() + key_count_slot_prefix + slot, 0)
    }


    fun incrementTotal() {
        val total = getTotalCount()
        val sp: PrefsEditor = PreferenceStore.getInstance()
        val today = DeviceHelper.startOfDay(System.currentTimeMillis())
        // With a stored total of 4, today's key is rewritten as 5.
        sp.putInt(today.toString() + key_count_total, total + 1)
    }


    fun incrementPlatform(platform: Int) {
        val count = getPlatformCount(platform)
        val sp: PrefsEditor = PreferenceStore.getInstance()
        val today = DeviceHelper.startOfDay(System.currentTimeMillis())
        val key = String.format(fmt_key_platform_count, platform, today)
        sp.putInt(key, count + 1)
    }

    fun incrementSlot(platform: Int, slot: String) {
        val count = getSlotCount(platform, slot)
        val sp: PrefsEditor = PreferenceStore.getInstance()
        val today = DeviceHelper.startOfDay(System.currentTimeMillis())
        val key = String.format(fmt_key_count_slot, platform, today, slot)
        sp.putInt(key, count + 1)
    }

    fun incrementSlotAnyPlatform(slot: Int) {
        val count = getSlotCountAnyPlatform(slot)
        val sp: PrefsEditor = PreferenceStore.getInstance()
        val today = DeviceHelper.startOfDay(System.currentTimeMillis())
        sp.putInt(today.toString() + key_count_slot_prefix + slot, count + 1)
    }
}
