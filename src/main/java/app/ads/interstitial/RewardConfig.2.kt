package app.ads.interstitial

data class RewardConfig(
    val wechatAppId: String?,
    val stdEcpm: Int?,
    val appRewardSystem: RewardConfig2?,
)
