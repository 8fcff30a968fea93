package app.flop

/** A card's animation state: at rest, waiting its turn to shake, to be flipped (auto), flipping. */
enum class FlopState { STILLNESS, STANDBY, FLOP, RUNNING }
