/*
 * Value type for an ad's duration, platform id and optional app and ad ids.
 */
package app.ads.codec

data class PlatformAd(
    val duration: Int,
    val platformId: Int,
    val platformAppId: String?,
    val platformAdId: String?
)
