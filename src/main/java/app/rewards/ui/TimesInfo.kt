/*
 * Groups four integer counts: free, awarded, increase and pass times.
 */
package app.rewards.ui

data class TimesInfo(
    val freeTimes: Int,
    val awardedTimes: Int,
    val increaseTimes: Int,
    val passTimes: Int,
)
