package app.rewards.ui

/** A crossword level's state in the level row: solved, the one being played, still to come. */
enum class CellState { ANSWERED, CURRENT, UNANSWERED }
