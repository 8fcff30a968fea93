package ObroNo

import EvmeBex.PlatformConfig

/**
 * 一次广告请求：广告位、广告源平台、该广告源的广告ID 与广告类型（100 开屏 … 600 横幅）
 */
data class AdRequestParams(
    val slotId: Int,
    val platformInfo: PlatformConfig?,
    val platformAdId: String?,
    val modelId: String?
)
