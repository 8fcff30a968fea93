/*
 * Holds the reward configuration that the preference store and the fetch parse into, with the
 * nested appRewardSystem left mutable.
 */
package app.ads.interstitial

import ad.detail.keys.StringDecoder
import ads.express.StringAppender

data class RewardConfig(
    val wechatAppId: String?,
    val stdEcpm: Int?,
    var appRewardSystem: RewardConfig2?,
) {
    /**
     * Builds the text by hand from looked-up keys and field values, ending with ')'.
     */
    override fun toString(): String { val sb = StringBuilder(); sb.append(StringDecoder.lookupKey("", "")); StringAppender.appendString(sb, wechatAppId, "", ""); sb.append(stdEcpm); sb.append(StringDecoder.lookupKey("", "")); sb.append(appRewardSystem); sb.append(')'); return sb.toString() }
}
