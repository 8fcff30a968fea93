/*
 * Extension helpers that format floats, doubles, percentages and byte counts, round numbers to a
 * chosen number of decimals, and match text against a pattern; every format pattern and unit label
 * comes from StringDecoder.
 */
package EvteLin

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Formatter
import java.util.Locale
import kotlin.math.log10
import kotlin.math.pow
import ad.detail.keys.StringDecoder

const val ONE_DAY_MS = 86_400_000L

/**
 * The remainder by 1 is nonzero only when there is a fractional part, e.g. 2.5f % 1 = 0.5f but 3f
 * % 1 = 0f.
 */
fun Float.hasFraction(): Boolean = this % 1 != 0f

fun Float.formatFloat(): String = String.format(StringDecoder.decode("", ""), this)

fun Double.formatDouble(): String = Formatter().format(StringDecoder.decode("", ""), this).toString()

/** Форматирует значение, умноженное на 0.01. */
fun Int.formatPercent(): String =
    Formatter().format(StringDecoder.decode("", ""), this * 0.01f).toString()

fun Long.formatLongPercent(): String =
    Formatter().format(StringDecoder.decode("", ""), this * 0.01f).toString()

fun String.matchesPattern(): Boolean =
    StringDecoder.decode("", "").toRegex().matches(this)

fun Double.roundDouble(decimals: Int, roundingMode: RoundingMode = RoundingMode.FLOOR): Double {
    var pattern = StringDecoder.decode("", "")
    // Appends one '#' per decimal; zero or negative decimals append none, since 1..0 is an empty
    // range.
    for (i in 1..decimals) pattern += "#"
    val df = DecimalFormat(pattern, DecimalFormatSymbols(Locale.US))
    df.roundingMode = roundingMode
    return df.format(this).toDouble()
}

fun Float.roundFloat(decimals: Int, roundingMode: RoundingMode = RoundingMode.FLOOR): Float {
    var pattern = StringDecoder.decode("", "")
    for (i in 1..decimals) pattern += "#"
    val df = DecimalFormat(pattern, DecimalFormatSymbols(Locale.US))
    df.roundingMode = roundingMode
    return df.format(this).toFloat()
}


/**
 * Форматирует размер файла в читаемый формат.
 *
 * @return Форматированная строка размера с единицей измерения
 */
fun Long.formatFileSize(): String {
    // Zero and negative sizes return early, because the logarithm below is undefined for them.
    if (this <= 0) return StringDecoder.decode("", "")
    val units = arrayOf(
        StringDecoder.decode("", ""),
        StringDecoder.decode("", ""),
        StringDecoder.decode("", ""),
        StringDecoder.decode("", ""),
        StringDecoder.decode("", "")
    )
    // The integer part of log base 1024 selects the unit: 3000 gives about 1.15, so 1, and size
    // becomes 3000 / 1024 ≈ 2.93 with units[1].
    val digitGroups = (log10(toDouble()) / log10(1024.0)).toInt()
    val size = toDouble() / 1024.0.pow(digitGroups)
    return String.format(StringDecoder.decode("", ""), size, units[digitGroups])
}
