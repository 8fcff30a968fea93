/*
 * Orders withdraw items by the integer after the last separator in their flag.
 */
package app.wallet

import ad.detail.keys.StringDecoder

//提现项目按右端的数字大小排序
class SuffixNumberComparator : Comparator<WithdrawState?> {
    override fun compare(a: WithdrawState?, b: WithdrawState?): Int {
        // Null items or flags sort first, and the numbers compare as numbers, so 5 comes before
        // 20; a tail that is not a number makes toInt throw.
        val aSuffix = a?.additional?.flag?.split(StringDecoder.lookupKey("", ""))?.last()?.toInt()
        val bSuffix = b?.additional?.flag?.split(StringDecoder.lookupKey("", ""))?.last()?.toInt()
        return compareValues(aSuffix, bSuffix)
    }
}
