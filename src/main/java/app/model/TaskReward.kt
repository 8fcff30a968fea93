/*
 * Carries a code, a task position and an integer reward, none of them nullable.
 */
package app.model

data class TaskReward(
    val code: Int,
    val taskPosition: String,
    val taskReward: Int)
