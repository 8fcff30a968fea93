/*
 * Holds a wallet coin count as a single integer value.
 */
package app.wallet

data class Coin(val coinNum: Int)
