/*
 * Callback that hands one withdraw item to its implementer.
 */
package app.wallet

interface WithdrawListener {
    fun onWithdrawItem(withdrawItemData: WithdrawItem)
}
