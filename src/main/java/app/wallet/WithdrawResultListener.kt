/*
 * A single-method listener for a withdrawal result on a WithdrawItem, which can be written as a
 * lambda.
 */
package app.wallet

fun interface WithdrawResultListener {
    fun onWithdrawResult(withdrawErrorCode: WithdrawErrorCode, withdrawItemData: WithdrawItem)
}
