package app.rewards.ui

data class LevelState(
    val levelInt: Int,
    val levelStatus: CellState,
    val reward: Boolean
)
