package ad.config

// 配置
data class AdConfig(
    // 平台信息
    val platformInfo: Map<Int, String>?,
    val contents: List<Int>?,
    // 广告列表
    val adList: List<AdSlot2?>?
)
