/*
 * Holds a single string value as a data class whose toString is built through shared helper calls.
 */
package app.ads.codec

import ad.detail.keys.StringTable
import ads.express.ToStringHelper

data class CustomModel(val customModel:String) {
    override fun toString(): String {
        return ToStringHelper.finish(StringBuilder()
            .append(StringTable.decode("", "")), customModel, ')')
    }
}
