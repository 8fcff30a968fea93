package app.wallet

interface WithdrawResultListener {
    fun onWithdrawResult(withdrawErrorCode: WithdrawErrorCode, withdrawItemData: WithdrawItem)
}
