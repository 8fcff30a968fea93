package app.model

/** The wallet's figures, posted on the event bus for WalletManager to take over (and to store key/value when needSave). */
data class WalletActionEvent(
    val cash: Int,
    val balance: Int,
    val points: Int,
    val needSave: Boolean,
    val key: String,
    val value: String,
)
