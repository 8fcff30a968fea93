/*
 * Keeps a novice reward plan in preferences: the chosen day count, the day it started, and whether
 * its popup has been shown. setAwardDayMode writes the mode and start day only once, and
 * getNoviceAwardDay throws until that has happened. Both fill an in-memory cache that
 * getNoviceAwardDay reads first. getCurrentDay counts days from the stored start day.
 */
package app.ads.task

import EvteLin.AppContextHolder
import app.prefs.PreferenceStore
import datetime.truncateToDay
import ad.detail.keys.StringDecoder
import app.json.NoviceAwardDbSeed
import java.util.concurrent.TimeUnit

object NoviceAwardHelper {

    private val KEY_NOVICE_AWARD_DAY = StringDecoder.lookupKey("", "")
    private val KEY_NOVICE_AWARD_SHOWN = StringDecoder.lookupKey("", "")
    private val KEY_START_TIME = StringDecoder.lookupKey("", "")
    private var cachedNoviceDay: Int? = null

    // -------- 首次领取天数 --------
    fun getNoviceAwardDay(): Int {
        // 优先从缓存返回
        cachedNoviceDay?.let { return it }

        // 再从持久化存储返回
        if (hasAwardDayMode()) {
            // The default of 3 is never used here, because hasAwardDayMode has just confirmed the
            // key exists.
            val day = PreferenceStore.instance.getInt(KEY_NOVICE_AWARD_DAY, 3)
            cachedNoviceDay = day
            return day!!
        } else {
            throw RuntimeException(StringDecoder.lookupKey("", ""))
        }
    }

    private val daysLazy: Lazy<List<Int>> = lazy {
        listOf(
            3,
            7,
            14
        )
    }


    /**
     * Runs on first access to the object; the !! throws if the application context is not set yet.
     */
    init {
        // 确保上下文初始化
        NoviceAwardDbSeed.buildDatabase(AppContextHolder.appContext!!)
    }


    // ---- 天数列表与方法 ----
    fun getDayList(): List<Int> {
        return daysLazy.value
    }


    fun getCurrentDay(): Int {
        val startTime =
            System.currentTimeMillis().truncateToDay()
        val launchTime = PreferenceStore.instance.getLong(
            KEY_START_TIME,
            startTime
        )
        val diffDays =
            (startTime - launchTime) / TimeUnit.DAYS.toMillis(1)
        // Example: start stored two days before today gives diff 2 and returns 3; with no stored
        // start, launchTime falls back to today, so it returns 1.
        return diffDays.toInt() + 1
    }

    fun setAwardDayMode(noviceAwardDayMode: Int) {
        val daylist = getDayList()
        if (!daylist.contains(noviceAwardDayMode)) {
            throw RuntimeException(StringDecoder.lookupKey("", ""))
        }
        val hasAwardDayMode = hasAwardDayMode()
        // Once a mode is stored, a later call with a different valid mode is ignored and the
        // stored one is cached instead.
        if (hasAwardDayMode) {
            cachedNoviceDay = PreferenceStore.instance.getInt(KEY_NOVICE_AWARD_DAY, 0)
        } else {
            cachedNoviceDay = noviceAwardDayMode
            PreferenceStore.instance.putInt(KEY_NOVICE_AWARD_DAY, noviceAwardDayMode)
            PreferenceStore.instance.putLong(
                KEY_START_TIME,
                System.currentTimeMillis().truncateToDay()
            )
        }
    }

    fun hasAwardDayMode(): Boolean {
        return PreferenceStore.instance.contains(KEY_NOVICE_AWARD_DAY)
    }

    // -------- 首次弹窗控制 --------
    fun isAwardShown(): Boolean {
        return PreferenceStore.instance.getBoolean(KEY_NOVICE_AWARD_SHOWN, false)
    }

    fun markAwardShown() {
        PreferenceStore.instance.putBoolean(KEY_NOVICE_AWARD_SHOWN, true)
    }
}
