package EvmeBex

import ads.express.IntAppender
import ad.detail.keys.StringDecoder
import text.StringSuffixAppender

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
        IntAppender.appendValue(builder, platformId, "", "")
        return StringSuffixAppender.appendAndClose(builder, platformAppId, ')')
    }
}
