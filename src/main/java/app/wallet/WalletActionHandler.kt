/*
 * Turns a completed task reward into a stored withdraw entry. When the reward's taskPosition
 * matches a decoded string, it fetches the payment policy on an IO coroutine in the app-wide
 * process scope. On success it starts a second IO coroutine that reads the current withdraw state
 * and inserts a WithdrawItem through the DAO. The two branches build the same row apart from which
 * boolean argument is true.
 */
package app.wallet

import ad.detail.keys.StringDecoder
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.model.TaskReward
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A singleton function object, so it can be passed wherever a (TaskReward) -> Unit is expected.
 */
object WalletActionHandler : (TaskReward) -> Unit {

    override fun invoke(reward: TaskReward) {

        if (reward.taskPosition == StringDecoder.decode("", "")) {
            // The process scope keeps this work tied to the app as a whole rather than to one
            // screen.
            ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
                WalletManager.instance.fetchPaymentPolicy(
                    object : ResultCallback {
                        override fun onSuccess() {
                            // The callback may run on any thread, so the database read and insert
                            // are moved onto IO again.
                            ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
                                val flag = WalletManager.instance.getWithdrawState()?.additional?.flag
                                WithdrawItemDatabaseHolder.instance.getDao().insert(
                                    WithdrawItem(
                                        0,
                                        30,
                                        30,
                                        flag,
                                        1,
                                        WalletManager.instance.getWithdrawState()?.additional?.needViewCount ?: 5,
                                        true,
                                        false,
                                        false,
                                        false
                                    )
                                )
                            }
                        }

                        // A failed policy fetch is dropped silently and no row is inserted.
                        override fun onFailed() {}

                    }
                )
            }
        }else {
            // The row built here is the same as above, except that the last boolean is true
            // instead of the first.
            if (reward.taskPosition == StringDecoder.decode("", "")) {
                ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
                    WalletManager.instance.fetchPaymentPolicy(
                        object : ResultCallback {
                            override fun onSuccess() {
                                ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
                                    val flag = WalletManager.instance.getWithdrawState()?.additional?.flag
                                    WithdrawItemDatabaseHolder.instance.getDao().insert(
                                        WithdrawItem(
                                            0,
                                            30,
                                            30,
                                            flag,
                                            1,
                                            WalletManager.instance.getWithdrawState()?.additional?.needViewCount ?: 5,
                                            false,
                                            false,
                                            false,
                                            true
                                        )
                                    )
                                }
                            }

                            override fun onFailed() {}

                        }
                    )
                }
            }

        }
    }
}
