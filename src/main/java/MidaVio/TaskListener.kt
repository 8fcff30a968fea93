package MidaVio

/** Hears the server's answer to a task report (TaskReporter.reportTask). */
interface TaskListener {
    fun onReward(rewardCoinNumber: Long)

    fun onError(code: Int, message: String)
}
