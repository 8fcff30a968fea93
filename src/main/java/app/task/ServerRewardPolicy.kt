package app.task

import app.ads.interstitial.AppConfigManager as AppRoot
import MidaVio.TaskState

object ServerRewardPolicy : RewardPolicy {
    override fun computeCoins(withBonus: Boolean): Int {
        return if (withBonus) {
            if (TaskState.isRunning()) {
                AppRoot.getConfigOrDefault().baseCoins.takeIf { it != 0 } ?: 1332
            } else {
                val base = AppRoot.getConfigOrDefault().baseCoins.takeIf { it != 0 } ?: 1332
                val offset = AppRoot.getConfigOrDefault().offsetCoins.takeIf { it != 0 } ?: 666
                base - offset
            }
        } else {
            AppRoot.getConfigOrDefault().offsetCoins.takeIf { it != 0 } ?: 666
        }
    }

    override fun rewardForCount(completeTaskNum: Int): Int {
        val base = AppRoot.getConfigOrDefault().baseCoins.takeIf { it != 0 } ?: 1332
        val dailyLimit = dailyLimit()
        // Per-mille share of the amount above the base coins, shrinking as more tasks are completed
        return when {
            completeTaskNum < 3  -> (133 * (dailyLimit - base) / 1000f).toInt()
            completeTaskNum < 6  -> (73 * (dailyLimit - base) / 1000f).toInt()
            completeTaskNum < 10 -> (28 * (dailyLimit - base) / 1000f).toInt()
            completeTaskNum < 14 -> (13 * (dailyLimit - base) / 1000f).toInt()
            completeTaskNum < 18 -> (5 * (dailyLimit - base) / 1000f).toInt()
            completeTaskNum < 22 -> ((dailyLimit - base) / 1000f).toInt()
            else                 -> 1
        }
    }

    override fun randomBonus(): Int = (1..10).random()

    override fun dailyLimit(): Int = AppRoot.getConfigOrDefault().dailyCap.takeIf { it != 0 } ?: 5000

    override fun getMultiplier(): Float = AppRoot.getConfigOrDefault().rewardMultiplier.toFloat().takeIf { it != 0f } ?: 100f
}
