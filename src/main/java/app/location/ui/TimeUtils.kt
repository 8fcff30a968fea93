/*
 * Groups helpers for theme-aware resource lookup, duration formatting and two values kept in
 * PreferenceStore: a day-scoped count and a start timestamp. saveDailyCount stores the count with
 * the current day, and getDailyCount returns it only while that day still matches, resetting it to
 * zero otherwise. markStart records the moment that getStartTime returns and formatTimeSinceStart
 * measures from. Two shared SimpleDateFormat instances are exposed, one with its time zone set
 * from StringTable.
 */
package app.location.ui

import app.prefs.PreferenceStore
import datetime.truncateToDay
import ad.detail.keys.StringTable
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Range
import androidx.core.content.res.ResourcesCompat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.random.Random

object TimeUtils {
    /**
     * Card identifiers, which isValidCard accepts from CARD_1 through CARD_4.
     */
    const val CARD_1 = 1
    const val CARD_2 = 2
    const val CARD_3 = 3
    const val CARD_4 = 4

    /**
     * Preference keys are resolved once, when the object is first accessed.
     */
    private val COUNT_KEY: String = StringTable.lookupKey("", "")
    private val LAST_DAY_KEY: String = StringTable.lookupKey("", "")
    private val START_TIME_KEY: String = StringTable.lookupKey("", "")

    /**
     * Patterns come from StringTable, and both formatters use UK locale conventions.
     */
    private val TIME_FORMATTER = SimpleDateFormat(StringTable.lookupKey("", ""), Locale.UK)
    private val UTC_FORMATTER = SimpleDateFormat(StringTable.lookupKey("", ""), Locale.UK).apply{ timeZone = TimeZone.getTimeZone(StringTable.lookupKey("", "")) }

    fun getDrawable(context: Context, resourceId: Int): Drawable? {
        return ResourcesCompat.getDrawable(context.resources, resourceId, context.theme)
    }

    fun getRandomValue(): Int {
        // nextInt excludes the upper bound, so results run from 220 to 389.
        val cal = Random.nextInt(220, 390)
        return cal
    }

    fun getColor(context: Context, colorId: Int): Int {
        return ResourcesCompat.getColor(context.resources, colorId, context.theme)
    }

    fun formatCalories(calo: Double): String {
        // Values above 100 get one format string and values of 100 or less get another; both
        // receive the Double unchanged.
        return if (calo > 100) StringTable.lookupKey("", "").format(calo) else StringTable.lookupKey("", "").format(calo)
    }

    fun formatHoursMinutes(millis: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(millis)
        // Subtracting the whole hours leaves the minute remainder, e.g. 5,400,000 ms gives 1 hour
        // and 90 - 60 = 30 minutes.
        val minutes =
            TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(hours)
        return String.format(StringTable.lookupKey("", ""), hours, minutes)
    }

    fun formatElapsed(milliseconds: Long): String {
        // Integer division drops partial seconds, and hours never wrap at 24, e.g. 3,725,000 ms
        // gives 01:02:05.
        val seconds = milliseconds / 1000
        val minutes = seconds / 60
        val hours = minutes / 60

        val s = (seconds % 60).toString().padStart(2, '0')
        val m = (minutes % 60).toString().padStart(2, '0')
        val h = hours.toString().padStart(2, '0')

        return "$h:$m:$s"
    }

    fun formatTimeSinceStart(): String {
        // If markStart never ran, the stored start is 0, so elapsed time counts from the epoch.
        val startTime = getStartTime()
        val now = System.currentTimeMillis()
        val elapsed = now - startTime
        return formatHoursMinutes(elapsed)
    }

    fun saveDailyCount(cnt: Int) {
        PreferenceStore.instance().putInt(COUNT_KEY, cnt)
        // The day is saved with the count so that getDailyCount can tell when a new day has begun.
        PreferenceStore.instance().putLong(LAST_DAY_KEY, System.currentTimeMillis().truncateToDay())
    }

    // The stored count is reset once the saved period no longer matches the current one.
    fun getDailyCount(): Int {
        val currentDay = System.currentTimeMillis().truncateToDay()
        val lastDay = PreferenceStore.instance().getLong(LAST_DAY_KEY, 0L)
        // Exact equality is used, so any change of day, forward or backward, triggers the reset.
        return if (currentDay == lastDay) {
            PreferenceStore.instance().getInt(COUNT_KEY, 0)
        } else {
            // Only the count is reset and the stored day stays as it was, so this branch repeats
            // until saveDailyCount runs again.
            PreferenceStore.instance().putInt(COUNT_KEY, 0)
            0
        }
    }

    fun markStart() {
        PreferenceStore.instance().putLong(START_TIME_KEY, System.currentTimeMillis())
    }

    fun getStartTime(): Long {
        return PreferenceStore.instance().getLong(START_TIME_KEY, 0L)
    }

    fun getTimeFormatter(): SimpleDateFormat {
        return TIME_FORMATTER
    }

    fun getUtcFormatter(): SimpleDateFormat {
        return UTC_FORMATTER
    }

    fun isValidCard(cardId: Int): Boolean {
        // Both bounds are inclusive, so 1 through 4 pass and 0 or 5 fail.
        val range = Range(CARD_1, CARD_4)
        return range.contains(cardId)
    }
}
