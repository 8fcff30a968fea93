/*
 * Receives the result code of a withdrawal check or submission, along with the wallet tier it
 * concerns.
 */
package app.wallet

interface WithdrawCallback {
    fun onWithdrawResult(withdrawErrorCode: WithdrawErrorCode, walletItemData: WalletItem)
}
