package app.wallet

data class WithdrawState(val coin: Int, var remain: Int, val additional: TaskProgress?)

// The same withdraw tier under the names its callers use
typealias WalletItem = WithdrawState
typealias WalletItemData = WithdrawState
