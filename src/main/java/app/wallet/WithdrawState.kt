package app.wallet

internal data class WithdrawState(val coin: Int, var remain: Int, val additional: TaskProgress?)
