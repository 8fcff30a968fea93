/*
 * One reward row: a drawable resource ID and a string resource ID.
 */
package app.ads.task

data class RewardItem(
    val iconRes: Int,
    val textRes: Int
)
