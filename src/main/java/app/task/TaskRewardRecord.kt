package app.task

data class TaskRewardRecord(val taskPosition: String, private val taskReward: Int) {
    val reward get() = taskReward
    fun getPosition(): String = taskPosition
    fun getRewardValue(): Int = taskReward
}
