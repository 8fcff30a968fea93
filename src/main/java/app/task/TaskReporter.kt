package app.task

import eventbus.EventBus
import eventbus.EventBusProvider
import app.model.AdEvent
import app.prefs.PreferenceStore
import ad.detail.keys.StringDecoder
import MidaVio.TaskManager
import app.wallet.WalletManager
import app.wallet.WithdrawItem
import app.ads.interstitial.AppConfigManager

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

    // The bank wallet's ledger (BankWalletActivity): the balance in coins, the coins that make one cash unit, the
    // cash tiers (the config's cash options) taken in order, the bank account and the redemption code entered
    fun cash() = WalletManager.coinBalance.value
    fun cashRound() = cash()
    fun round() = cash().toLong()
    fun cashThreshold() = getProgress().toInt()
    fun cashReward() = cashWithdrawList()[cashWithdrawIndex().coerceAtMost(cashWithdrawList().size - 1)].cash
    fun cashReward(coins: Int) {
        WalletManager.coinBalance.value += coins
    }

    private val withdrawList by lazy {
        AppConfigManager.getConfigOrDefault().cashOptions.orEmpty().ifEmpty { listOf(5000, 10000) }
            .map { cash -> WithdrawItem(0, cash, cash, null, 2, cash / 10, false, true, false, false) }
    }
    fun cashWithdrawList() = withdrawList
    fun cashWithdrawIndex() = withdrawList.indexOfFirst { it.status != 1 }.let { if (it < 0) withdrawList.size else it }

    var bankCode = ""
    var bankNumber = ""
    var authCode = ""
    fun bankCode() = bankCode
    fun bankNumber() = bankNumber
}
