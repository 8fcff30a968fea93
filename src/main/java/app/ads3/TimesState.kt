/*
 * Groups three Int counts into one immutable value with data-class equality and copy.
 */
package app.ads3

data class TimesState(
    val freeTimes: Int,
    val increaseTimes: Int,
    val awardedTimes: Int
)
