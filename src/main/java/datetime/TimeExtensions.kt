/*
 * Extension helpers on Long epoch milliseconds for shifting, truncating and formatting times. Each
 * helper builds a fresh Calendar in the default time zone, applies one shift or truncation and
 * returns the new millis, so the results depend on the device's zone and locale. formatDate
 * instead formats with a new SimpleDateFormat fixed to Locale.CHINA.
 */
package datetime

import ad.detail.keys.StringDecoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

val firstTimeString = StringDecoder.lookupKey("", "")
val secondTimeString = StringDecoder.lookupKey("", "")
val thirdTimeString = StringDecoder.lookupKey("", "")

// ═══════════════════════════════════════════════════════════
// Time Extensions
//
// These operate on Long (epoch millis).
// ═══════════════════════════════════════════════════════════

fun Long.formatDuration(): String {
    // Hours are not wrapped at 24: 90,061,000 ms gives h = 25, m = 1, s = 1, and negative input
    // yields negative parts.
    val h = TimeUnit.MILLISECONDS.toHours(this)
    val m = TimeUnit.MILLISECONDS.toMinutes(this) % 60
    val s = TimeUnit.MILLISECONDS.toSeconds(this) % 60
    return StringDecoder.lookupKey("", "").format(h, m, s)
}

/** Zero out hour of day, min/sec/ms to get start of this day. */
fun Long.truncateToDay(): Long {
    val cal = Calendar.getInstance()
    cal.timeInMillis = this
    // HOUR_OF_DAY rather than HOUR, so afternoon times also go to midnight instead of noon.
    cal.set(Calendar.HOUR_OF_DAY, 0)
    cal.set(Calendar.MINUTE, 0)
    cal.set(Calendar.SECOND, 0)
    cal.set(Calendar.MILLISECOND, 0)
    return cal.timeInMillis
}

/** Shift by gap hours, keeping minute-level position. */
fun Long.addHours(gap: Int): Long {
    val cal = Calendar.getInstance()
    cal.timeInMillis = this
    // add carries across day boundaries: 23:30 plus 2 hours becomes 01:30 on the next day.
    cal.add(Calendar.HOUR, gap)
    return cal.timeInMillis
}

/** Zero out min/sec/ms to get start of this hour. */
fun Long.truncateToHour(): Long {
    val cal = Calendar.getInstance()
    cal.timeInMillis = this
    cal.set(Calendar.MINUTE, 0)
    cal.set(Calendar.SECOND, 0)
    cal.set(Calendar.MILLISECOND, 0)
    return cal.timeInMillis
}

fun Long.addDays(gap: Int): Long {
    val cal = Calendar.getInstance()
    cal.timeInMillis = this
    // Keeps the wall-clock time of day, so across a daylight-saving change the shift is not a
    // multiple of 24 hours.
    cal.add(Calendar.DATE, gap)
    return cal.timeInMillis
}

fun Long.addYears(gap: Int): Long {
    val cal = Calendar.getInstance()
    cal.timeInMillis = this
    // Feb 29 plus one year gives Feb 28, because add clamps the day to the target month's length.
    cal.add(Calendar.YEAR, gap)
    return cal.timeInMillis
}

fun Long.weekOfYear(): Int {
    val cal = Calendar.getInstance()
    cal.timeInMillis = this
    // Week numbering follows the default locale's first day of week and its minimal days in the
    // first week.
    return cal.get(Calendar.WEEK_OF_YEAR)
}

/** Day of month 1, time of day zeroed: start of this month. */
fun Long.truncateToMonth(): Long {
    val cal = Calendar.getInstance()
    cal.timeInMillis = this
    cal.set(Calendar.DATE, 1)
    cal.set(Calendar.HOUR_OF_DAY, 0)
    cal.set(Calendar.MINUTE, 0)
    cal.set(Calendar.SECOND, 0)
    cal.set(Calendar.MILLISECOND, 0)
    return cal.timeInMillis
}

fun Long.formatDate(pattern: String): String {
    // A new formatter is made on every call, so no SimpleDateFormat state is shared between
    // callers; an invalid pattern throws IllegalArgumentException.
    val formatter = SimpleDateFormat(pattern, Locale.CHINA)
    val time = Date(this)
    return formatter.format(time)
}
