package app.task

data class TaskRewardRecord(private val taskPosition: String, private val taskReward: Int) {
    fun getPosition(): String = taskPosition
    fun getRewardValue(): Int = taskReward
}
