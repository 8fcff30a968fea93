package MidaVio

/** Posted on the event bus when a coin dialog closes with the coins earned. */
data class CoinAmount(val coinNum: Int)
