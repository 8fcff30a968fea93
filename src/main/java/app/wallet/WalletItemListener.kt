/*
 * On a wallet change, proceeds straight from the NoviceTaskDialog when the current withdraw state
 * allows it. Otherwise it opens a WithdrawDialog with the reward rule for the adapter's key.
 */
package app.wallet

import app.luckydraw.WithdrawDialog

class WalletItemListener(private val outer: NoviceTaskDialog) : WalletListener {
    override fun onWalletChanged(walletItemData: WithdrawState?) {
        val withDrawState = WalletManager.instance.withdrawState
        // Proceed directly only with enough cash, attempts left and withdrawal allowed
        val isReady = withDrawState != null &&
            WalletManager.cashFlow.value.toInt() >= withDrawState.coin &&
            withDrawState.remain > 0 &&
            withDrawState.additional?.canWithDraw == true

        if (isReady) {
            NoviceTaskDialog.proceedFromButton(outer)
        } else {
            WithdrawDialog.show(
                outer.childFragmentManager,
                NoviceTaskDialog.getAdapterOf(outer).rewardRules.get(outer.adapter.rewardKey)
            )
        }
    }
}
