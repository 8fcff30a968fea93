package app.ads

/** The task state under the name CoinRewardDialog imports. */
typealias AdConfig = MidaVio.TaskState
