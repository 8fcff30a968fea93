/*
 * Single-method callback interface whose onReward takes no arguments.
 */
package app.coinreward

interface RewardListener {
    fun onReward()
}
