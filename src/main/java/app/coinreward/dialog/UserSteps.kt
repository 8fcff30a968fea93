/*
 * Mutable data holder pairing a user name with a step count.
 */
package app.coinreward.dialog

data class UserSteps(
    var userName: String,
    var stepCount: Int,
)
