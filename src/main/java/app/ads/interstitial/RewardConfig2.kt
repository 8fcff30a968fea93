/*
 * Holds one parsed reward configuration as seven immutable values and exposes them again under
 * alternative read-only names, so each reader can use its own term without any copying.
 */
package app.ads.interstitial

data class RewardConfig2(
    val noviceRewardShow: Int,
    val noviceRewardGet: Int,
    val noviceDoubleRewardShow: Int,
    val noviceDoubleRewardGet: Int,
    val rewardCeilingValue: Int,
    val hugeCashItems: List<Int>?,
    val tokenRate: Int,
) {
    // the same values under the names their readers use
    val offsetCoins get() = noviceRewardShow
    val rewardCoins get() = noviceRewardShow
    val value get() = noviceRewardShow
    val used get() = noviceRewardGet
    val countdownMillis get() = noviceRewardGet
    val baseCoins get() = noviceDoubleRewardShow
    val bonusCoins get() = noviceDoubleRewardShow
    val progress get() = noviceDoubleRewardGet
    val platformId get() = noviceDoubleRewardGet
    val adId get() = noviceDoubleRewardGet
    val dailyCap get() = rewardCeilingValue
    val cashOptions get() = hugeCashItems
    /**
     * Five names read tokenRate, so with tokenRate = 100 the values rewardMultiplier,
     * coinsPerDollar, limit, intervalMillis and total all return 100.
     */
    val rewardMultiplier get() = tokenRate
    val coinsPerDollar get() = tokenRate
    val limit get() = tokenRate
    val intervalMillis get() = tokenRate
    val total get() = tokenRate
}
