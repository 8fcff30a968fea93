package signin

import MidaVio.TaskListener
import MidaVio.TaskReporter
import ad.detail.keys.StringDecoder
import app.prefs.PreferenceStore
import app.sync.SyncScheduler
import app.wallet.WalletManager
import datetime.truncateToDay
import eventbus.EventBus
import eventbus.EventBusProvider
import events.RewardClaimedEvent
import events.SignInStateEvent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The home tab's 5-day sign-in: a day counts once (when its sign-in ad has been watched), the count is kept in the
 * preference store, and at 5 days the reward is claimed at the server (a task report), whose coins reach the
 * wallet's balance. Sign-ins and claims are posted on the event bus.
 */
object SignInManager {
    const val DAYS = 5
    private const val COUNT_KEY = "sign_in.count"
    private const val DAY_KEY = "sign_in.day"

    /** The coin balance. */
    val coinFlow get() = WalletManager.cashFlow

    val signInEvents = MutableSharedFlow<Int>(extraBufferCapacity = 1)

    fun signInCount(): Int = PreferenceStore.getInstance().getInt(COUNT_KEY, 0)

    /** Signs today in, once a day. */
    fun signIn() {
        val today = SyncScheduler.serverTimeMillis.truncateToDay()
        if (PreferenceStore.getInstance().getLong(DAY_KEY, 0L) == today) return
        PreferenceStore.getInstance().putLong(DAY_KEY, today)
        PreferenceStore.getInstance().putInt(COUNT_KEY, signInCount() + 1)
        EventBusProvider.get(EventBus::class.java).post(SignInStateEvent::class.java.name, SignInStateEvent(), 0L)
        signInEvents.tryEmit(signInCount())
    }

    /** Claims the reward of 5 signed days at the server; the count starts again. */
    fun claimReward() {
        if (signInCount() < DAYS) return
        TaskReporter.checkTask(StringDecoder.lookupKey("", ""), object : TaskListener {
            override fun onReward(rewardCoinNumber: Long) {
                PreferenceStore.getInstance().putInt(COUNT_KEY, signInCount() - DAYS)
                val bus = EventBusProvider.get(EventBus::class.java)
                bus.post(RewardClaimedEvent::class.java.name, RewardClaimedEvent(rewardCoinNumber), 0L)
                bus.post(CoinChangedEvent::class.java.name, CoinChangedEvent(), 0L)
            }

            override fun onError(code: Int, message: String) {}
        }, GlobalScope)
    }
}
