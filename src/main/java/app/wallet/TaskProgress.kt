/*
 * Pairs view and login-day counts with their required counts, plus a nullable flag and a withdraw
 * boolean.
 */
package app.wallet

data class TaskProgress(
    val flag: String?,
    val viewCount: Int,
    val needViewCount: Int,
    val loginDay: Int,
    val needLoginDays: Int,
    val canWithDraw: Boolean
)
