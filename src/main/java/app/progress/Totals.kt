/*
 * Holds an Int count and money, defaulting to 8 and 128, with toString assembled through
 * ToStringHelper.
 */
package app.progress

import ad.detail.keys.StringTable
import ads.express.ToStringHelper

data class Totals(
    var count: Int = 8,
    var money: Int = 128
) {
    override fun toString(): String = buildString {
        append(StringTable.lookupKey("", ""))
        ToStringHelper.appendInt(this, count, "", "")
        ToStringHelper.finish(this, money.toString(), ')')
    }
}
