/*
 * Orders WithdrawItem values by ascending weight. For example, weights 3, 1, 2 sort to 1, 2, 3,
 * and equal weights compare as 0.
 */
package app.wallet

import kotlin.comparisons.compareValues

/**
 * 功能说明：提现项排序比较器，按 weight 由小到大排序。
 * 注意事项：weight 小的排在前面。
 * 输入：两个提现项。输出：比较结果。
 */
class ValueComparator : Comparator<WithdrawItem> {
    override fun compare(item: WithdrawItem, other: WithdrawItem): Int {
        return compareValues(item.weight, other.weight)
    }
}
