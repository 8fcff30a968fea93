/*
 * Callback that receives the new withdraw state, which may be null.
 */
package app.wallet

interface WalletListener {
    fun onWalletChanged(walletItemData: WithdrawState?)
}
