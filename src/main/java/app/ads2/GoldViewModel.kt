/*
 * Keeps gold balances in step with event-bus messages. At construction, three coroutines in
 * viewModelScope each subscribe to one non-sticky event type. Two of them change taskGold in the
 * shared UserSession.userInfoFlow, adding for CoinAmount and subtracting for Coin. The third sets
 * only the local gold flow, from ProfileFragmentTag. Balance events that arrive while no user is
 * set are dropped.
 */
package app.ads2

import android.app.Application
import androidx.lifecycle.viewModelScope
import account.delete.UserManager as UserSession
import app.ads.interstitial.StringViewModel
import eventbus.EventBus
import eventbus.EventBusProvider
import daystats.ProfileFragmentTag
import MidaVio.CoinAmount
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class GoldViewModel(application: Application) : StringViewModel(application) {
    @JvmField
    val gold: MutableStateFlow<Int> = MutableStateFlow(0)

    /**
     * Returns the same mutable instance as the field, so callers can write to it as well as
     * observe it.
     */
    fun goldFlow(): MutableStateFlow<Int> {
        return gold
    }

    // --- EventBus Subscriptions ---
    init {
        // Listen for events that CHANGE BALANCE and UPDATE UserSession.userInfoFlow (Global Sync).

        // CoinAmount: Gold earned (increases balance).
        viewModelScope.launch {
            val eventBus = EventBusProvider.BusRegistry.get(EventBus::class.java)
            eventBus.subscribe<CoinAmount>(CoinAmount::class.java.name, sticky = false) { event ->
                val flow = UserSession.userInfoFlow
                val user = flow.value
                if (user != null) {
                    // Builds a new user with the increased balance, for example 100 taskGold plus
                    // coinNum 20 gives 120.
                    flow.value = user.toBuilder().setTaskGold(user.taskGold + event.coinNum).build()
                }
            }
        }

        // Coin: Gold spent (decreases balance).
        viewModelScope.launch {
            val eventBus = EventBusProvider.BusRegistry.get(EventBus::class.java)
            eventBus.subscribe<app.wallet.Coin>(app.wallet.Coin::class.java.name, sticky = false) { event ->
                val flow = UserSession.userInfoFlow
                val user = flow.value
                if (user != null) {
                    // Subtracts the spent amount, for example 120 minus coinNum 50 gives 70.
                    flow.value = user.toBuilder().setTaskGold(user.taskGold - event.coinNum).build()
                }
            }
        }

        // Events that ONLY update the LOCAL gold Flow
        viewModelScope.launch {
            val eventBus = EventBusProvider.BusRegistry.get(EventBus::class.java)
            // Replaces gold with coinNum instead of adding to it, and leaves userInfoFlow
            // untouched.
            eventBus.subscribe<ProfileFragmentTag>(ProfileFragmentTag::class.java.name, sticky = false) { event ->
                gold.value = event.coinNum
            }
        }
    }
}
