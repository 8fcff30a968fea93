package app.task

import eventbus.EventBus
import eventbus.EventBusProvider
import app.model.AdEvent
import app.prefs.PreferenceStore
import ad.detail.keys.StringDecoder
import MidaVio.TaskManager
import app.wallet.WalletManager

class TaskReporter : TaskManager {
    val flagKey = StringDecoder.lookupKey("", "")
    val counterKey = StringDecoder.lookupKey("", "")

    override fun startTask(withBonus: Boolean, serverTaskParams: AdEvent?) {
        val coins = ServerRewardPolicy.computeCoins(withBonus)
        PreferenceStore.get().putBoolean(flagKey, false)
        WalletManager.coinBalance.value += coins
        val event = RewardAmount2(coins)
        EventBusProvider.get(EventBus::class.java).post(RewardAmount2::class.java.name, event, 0L)
    }

    override fun isRunning(): Boolean = PreferenceStore.get().getBoolean(flagKey, true)

    override fun startTaskAt(taskPosition: String, serverTaskParams: AdEvent?) {
        val count = PreferenceStore.get().getInt(counterKey, 0)
        PreferenceStore.get().putInt(counterKey, count + 1)
        val reward = ServerRewardPolicy.rewardForCount(count)
        WalletManager.coinBalance.value += reward
        val event = TaskRewardRecord(taskPosition, reward)
        EventBusProvider.get(EventBus::class.java).post(TaskRewardRecord::class.java.name, event, 0L)
    }

    fun getPolicy(): RewardPolicy = ServerRewardPolicy

    override fun getProgress(): Float = ServerRewardPolicy.getMultiplier()
    fun getRate() = getProgress()
}
