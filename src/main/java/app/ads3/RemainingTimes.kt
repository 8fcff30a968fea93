/*
 * Holds three integer counts as one immutable value with generated equality.
 */
package app.ads3

data class RemainingTimes(
    val remainderTimes: Int, val increaseTimes: Int,
    val remainderAwardedTimes: Int
)
