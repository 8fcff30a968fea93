/*
 * Holds a nullable coin count, a nullable list of possibly-null WithdrawState entries, and an
 * update time string.
 */
package app.wallet

data class CoinBalance(
    val coin:Int?,
    val list: List<WithdrawState?>?,
    val updateTime:String?
)
