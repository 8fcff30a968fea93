/*
 * Tracks the coin balance and task progress. Coins live in WalletManager's shared coinsFlow, while
 * the completed-task count and a boolean flag are read from PreferenceStore under decoded keys.
 * The task count drives getLevel, and per-task rewards are delegated to DefaultRewardPolicy. The
 * flag reads true until resetPref stores false.
 */
package app.progress

import ad.detail.keys.StringDecoder
import app.task.DefaultRewardPolicy
import app.wallet.WalletManager
import app.prefs.PreferenceStore

object CoinManager {

    val coinsKey = StringDecoder.decode("", "")
    val cacheKey = StringDecoder.decode("", "")
    val prefKey = StringDecoder.decode("", "")


    fun addCoins(addMoney: Long) {
        val coins = WalletManager.instance.coinsFlow
        // The Long amount is narrowed to Int to match the flow's value type.
        coins.value = coins.value + addMoney.toInt()
    }

    fun hasEnoughCoins(): Boolean {
        // True once the balance reaches 50000, inclusive.
        return getCoins() >= 50000
    }

    fun getCompletedTasks(): Int {
        // Returns 0 when no count has been stored yet.
        return PreferenceStore.get()
            .getInt(StringDecoder.decode("", ""), 0)
    }

    var labelText: String = StringDecoder.decode("", "")
    var dataText: String = StringDecoder.decode("", "")

    fun getCoins(): Long {
        return WalletManager.instance.coinsFlow.value.toLong();
    }

    fun isPrefEnabled(): Boolean {
        return PreferenceStore.get()
            .getBoolean(prefKey, true)
    }

    /** Maps the number of completed tasks to a level from 1 to 16. */
    fun getLevel(): Int {

        val completeTaskNum = getCompletedTasks()
        if (completeTaskNum == 0) return 1
        // Ranges are tried in order; for example, 7 completed tasks fall in 6..10 and give level
        // 4.
        when (completeTaskNum) {
            in 1..2 -> return 2
            in 3..5 -> return 3
            in 6..10 -> return 4
            in 11..20 -> return 5
            in 21..50 -> return 6
            in 51..100 -> return 7
            in 101..200 -> return 8
            in 201..320 -> return 9
            in 321..470 -> return 10
            in 471..600 -> return 11
            in 601..800 -> return 12
            in 801..1200 -> return 13
            in 1201..1800 -> return 14
            in 1800..3000 -> return 15
            else -> {
                // Counts above 3000 give 16, and a negative count ends here with 1.
                return if (completeTaskNum > 3000) 16
                else 1
            }
        }
    }

    fun getTaskReward(completeTaskNum: Int): Int = DefaultRewardPolicy.rewardForCount(completeTaskNum)


    fun resetPref() {
        PreferenceStore.get().putBoolean(prefKey, false)
    }

}
