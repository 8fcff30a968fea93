package app.task

object DefaultRewardPolicy : RewardPolicy {
    override fun computeCoins(withBonus: Boolean): Int = 8888
    override fun rewardForCount(completeTaskNum: Int): Int = when {
        completeTaskNum < 9   -> 1700 + (8 - completeTaskNum) * 10 + (0..10).random()
        completeTaskNum < 14  -> 1100 + (13 - completeTaskNum) * 10 + (0..10).random()
        completeTaskNum < 18  -> 600 + (17 - completeTaskNum) * 5 + (0..10).random()
        completeTaskNum < 25  -> 400 + (24 - completeTaskNum) * 8 + (0..5).random()
        completeTaskNum < 39  -> 200 + (38 - completeTaskNum) * 4 + (0..3).random()
        completeTaskNum < 89  -> 50 + (88 - completeTaskNum) % 10 + (0..1).random()
        completeTaskNum < 159 -> 10 + (158 - completeTaskNum) % 10 + (0..1).random()
        else                  -> 1
    }
    override fun randomBonus(): Int = 1
    override fun dailyLimit(): Int = 50_000
    override fun getMultiplier(): Float = 100f
}
