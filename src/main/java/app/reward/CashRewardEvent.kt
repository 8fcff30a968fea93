package app.reward

/** The coins of the wallet's cash round after a withdraw, posted on the event bus to the bank wallet screen. */
class CashRewardEvent(val key: String, val cash: Int) {
    // the event as the screen reads it
    val value: CashRewardEvent? get() = this
}
