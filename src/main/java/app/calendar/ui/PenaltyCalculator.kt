/*
 * Keeps the state behind the balance display in the preference store: a per-period amount table in
 * cents, a running total, a daily try counter, a seven-day window and a digit string. The lazy
 * delegate builds the table once, on the first getAmountTable call, and lookupAmount reads it by
 * period. The time helpers compare System.currentTimeMillis with stored timestamps. remainingDays
 * and isExpired return their defaults, 6 and false, until startPeriod has written KEY_UNTIL_TIME.
 */
package app.calendar.ui

import app.prefs.PreferenceStore as Preferences
import datetime.truncateToDay
import ad.detail.keys.StringTable
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.res.ResourcesCompat
import app.placeholder.AppLogger
import java.util.Calendar
import java.util.Formatter

object PenaltyCalculator {

    const val MILLIS_PER_DAY = 24L * 60 * 60 * 1000
    const val MAX_PERIOD = 70
    const val TOTAL_AMOUNT = 9900
    const val INITIAL_AMOUNT = 7990

    @JvmField
    val KEY_BALANCE = StringTable.lookup("", "")
    @JvmField
    val KEY_LAST_TIME = StringTable.lookup("", "")
    @JvmField
    val KEY_UNTIL_TIME = StringTable.lookup("", "")
    @JvmField
    val KEY_RECORD = StringTable.lookup("", "")
    @JvmField
    val KEY_CODE = StringTable.lookup("", "")
    @JvmField
    val KEY_COUNT_TIME = StringTable.lookup("", "")
    @JvmField
    val KEY_COUNT = StringTable.lookup("", "")
    @JvmField
    val KEY_TOTAL = StringTable.lookup("", "")
    @JvmField
    val KEY_STATE = StringTable.lookup("", "")

    // Amount per period (in cents): the first is fixed, later ones split what is left of the total.
    @JvmField
    val amountLazy = lazy {
        // Entries are added in period order, so amounts.sum() is the total of all earlier periods.
        // For example, period 1 gives 1910 / 5 = 382, and period 2 gives (9900 - 8372) / 5 = 305;
        // from period 6 the divisor becomes 10.
        val amounts = mutableListOf<Int>()
        for (period in 0..MAX_PERIOD) {
            val accumulated = amounts.sum()
            val penalty = when {
                amounts.size < 1 -> INITIAL_AMOUNT
                else -> (TOTAL_AMOUNT - accumulated) / stepSizeFor(period)
            }
            // Once what is left divided by the step falls below 1, or the sum has passed 9900,
            // every further entry is 1, so no period maps to zero.
            val adjusted = if (penalty < 1) 1 else penalty
            amounts.add(adjusted)
            AppLogger.log(
                StringTable.lookup("", "") + period +
                    StringTable.lookup("", "") + (accumulated + adjusted) / 100f +
                    StringTable.lookup("", "") + adjusted / 100f
            )
        }
        amounts.mapIndexed { index, amount -> index to amount }.toMap()
    }

    fun highlightText(
        context: Context,
        colorRes: Int,
        srcContent: String,
        targetText: String
    ): SpannableString {
        val spannableString = SpannableString(srcContent)
        val fcs = ForegroundColorSpan(
            ResourcesCompat.getColor(
                context.resources,
                colorRes,
                context.theme
            )
        )
        // Only the first occurrence of targetText is colored. SPAN_INCLUSIVE_INCLUSIVE also colors
        // text later inserted at either edge of the span.
        val start = srcContent.indexOf(targetText)
        spannableString.setSpan(
            fcs,
            start,
            start + targetText.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        return spannableString
    }

    fun lookupAmount(period: Int): Int {
        val table = getAmountTable()
        // Periods outside 0 to 70 have no entry and fall back to 1.
        val amount = table[period] ?: 1
        AppLogger.log(StringTable.lookup("", "") + period + StringTable.lookup("", "") + amount)
        return amount
    }

    fun extendDays(days: Int) {
        val recordCode = Preferences.get().getString(KEY_CODE, "")
        // The number is appended as decimal text, so extendDays(12) adds the characters 1 and 2,
        // which getCodeDigits returns as two separate digits.
        Preferences.get().putString(KEY_CODE, recordCode + days)
    }

    fun getCodeDigits(): List<Int> {
        val recordCode = Preferences.get().getString(KEY_CODE, "")
        if (recordCode.isNullOrEmpty()) return emptyList()
        return recordCode.map { it.digitToInt() }
    }

    fun getCount(): Int {
        val countTime = Preferences.get().getLong(KEY_COUNT_TIME, 0)
        val count = Preferences.get().getInt(KEY_COUNT, 9)
        // Returns the full 9 when a later day has begun since KEY_COUNT_TIME, which includes the
        // unset default 0; otherwise returns the stored count.
        return if (isSameDay(countTime)) 9 else count
    }

    fun hasRemaining(): Boolean = getCount() > 0

    fun hasCount(): Boolean = Preferences.get().getInt(KEY_COUNT, 9) > 0

    fun consumeCount() {
        val count = Preferences.get().getInt(KEY_COUNT, 9) - 1
        Preferences.get().putInt(KEY_COUNT, if (count < 0) 0 else count)
    }

    fun resetCount() {
        Preferences.get().putInt(KEY_COUNT, 9)
    }

    // The day's tries start now, all nine of them
    fun scheduleReset() {
        Preferences.get().putLong(KEY_COUNT_TIME, System.currentTimeMillis())
        resetCount()
    }

    fun getTotal(): Long = Preferences.get().getLong(KEY_TOTAL, 0)

    fun addTotal(amount: Long): Long {
        // Reads, adds and writes back, returning the new total so callers can show it without a
        // second read.
        val total = Preferences.get().getLong(KEY_TOTAL, 0) + amount
        Preferences.get().putLong(KEY_TOTAL, total)
        return total
    }

    fun getAmountTable(): Map<Int, Int> = amountLazy.value

    fun daysSinceLastTime(): Int {
        val now = System.currentTimeMillis()
        val lastTime = Preferences.get().getLong(KEY_LAST_TIME, 0)
        // An unset time or one later than now gives 0. Otherwise the difference of the two
        // truncated times is divided by a day and rounded down.
        if (lastTime == 0L || lastTime > now) return 0
        val lastDay = lastTime.truncateToDay()
        val nowDay = now.truncateToDay()
        return ((nowDay - lastDay) / MILLIS_PER_DAY).toInt()
    }

    fun remainingDays(): Int {
        val untilTime = Preferences.get().getLong(KEY_UNTIL_TIME, 0)
        if (untilTime == 0L) return 6
        val diff = untilTime - System.currentTimeMillis()
        // Less than a full day left counts as 0; otherwise the result is whole days, rounded down,
        // so 2.5 days gives 2.
        if (diff <= 0 || diff < MILLIS_PER_DAY) return 0
        return (diff / MILLIS_PER_DAY).toInt()
    }

    fun formatMoney(money: Long): String {
        // Cents become a Float before formatting, so 382 becomes about 3.82.
        return Formatter().format(StringTable.lookup("", ""), money * 0.01f).toString()
    }

    fun startPeriod() {
        val now = System.currentTimeMillis()
        Preferences.get().putLong(KEY_LAST_TIME, now)
        val untilTime = (now + 7L * MILLIS_PER_DAY).truncateToDay()
        Preferences.get().putLong(KEY_UNTIL_TIME, untilTime)
    }

    fun isExpired(): Boolean {
        val untilTime = Preferences.get().getLong(KEY_UNTIL_TIME, 0)
        if (untilTime == 0L) return false
        return untilTime <= System.currentTimeMillis()
    }

    // True once a later calendar day than the one of [pre] has begun.
    fun isSameDay(pre: Long): Boolean {
        val preCalender = Calendar.getInstance().also { it.timeInMillis = pre }
        val curCalender = Calendar.getInstance()
        val preYear = preCalender.get(Calendar.YEAR)
        val curYear = curCalender.get(Calendar.YEAR)
        if (curYear > preYear) {
            return true
        }
        if (curYear == preYear) {
            val preDay = preCalender.get(Calendar.DAY_OF_YEAR)
            val curDay = curCalender.get(Calendar.DAY_OF_YEAR)
            if (curDay > preDay) {
                return true
            }
        }
        return false
    }

    /**
     * Periods 1 to 5 split what is left by 5, periods 6 to 10 by 10, and later periods by 15.
     */
    private fun stepSizeFor(period: Int): Int = when {
        period > 10 -> 15
        period > 5 -> 10
        else -> 5
    }
}
