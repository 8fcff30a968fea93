/*
 * Pairs a status code with the signed-day count it requires.
 */
package app.ads3

data class RewardItem(val status: Int, val needTimes: Int)
