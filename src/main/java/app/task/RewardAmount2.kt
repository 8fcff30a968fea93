package app.task

data class RewardAmount2(private val taskReward: Int) {
    fun getRewardAmount(): Int = taskReward
}
