package app.task

interface RewardPolicy {
    fun computeCoins(withBonus: Boolean): Int
    fun rewardForCount(completeTaskNum: Int): Int
    fun randomBonus(): Int
    fun dailyLimit(): Int
    fun getMultiplier(): Float
    val exchangeRate get() = getMultiplier()
    fun cashRate() = getMultiplier()
}
