/*
 * Pairs a reward's name with its integer amount.
 */
package app.ads.codec

data class Reward(val rewardName: String, val rewardAmount: Int)
