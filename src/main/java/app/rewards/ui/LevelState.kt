/*
 * Holds one level's number, its cell status and whether it was rewarded.
 */
package app.rewards.ui

data class LevelState(
    val level: Int,
    val status: CellState,
    val rewarded: Boolean
)
