/*
 * Immutable description of one ad slot: its id, optional platform source and ad id, and display
 * size.
 */
package ObroNo

import EvmeBex.PlatformConfig

data class AdSlotInfo(
    val slotId: Int,
    val platformInfo: PlatformConfig?,

    /**
     * 该广告源的广告ID
     */
    val platformAdId: String?,
    val modelId: Int?,

    /**
     * 额外参数
     */
    val extra: String?,
    val adWidth: Int,
    val adHeight: Int
)
