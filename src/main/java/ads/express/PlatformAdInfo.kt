/*
 * Immutable record of an ad's platform, waterfall identifiers and integer ecpm.
 */
package ads.express

data class PlatformAdInfo(
    val platformId: Int,
    val platformAppId: String,
    val platformAdId: String?,
    val waterFallId: Int?,
    val waterFallAdId: String?,
    val ecpm: Int
)
