/*
 * Holds a platform id and an optional platform app id, and builds its own string form through
 * helper calls.
 */
package EvmeBex

import ads.express.IntAppender
import ad.detail.keys.StringDecoder
import ads.express.ToStringHelper

/**
 * 渠道配置
 */
data class PlatformConfig(
    val platformId: Int,
    val platformAppId: String?
) {
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(StringDecoder.decode("", ""))
        IntAppender.appendInt(builder, platformId, "", "")
        // platformAppId may be null and is passed as is, with ')' given as the closing character.
        return ToStringHelper.finish(builder, platformAppId, ')')
    }
}
