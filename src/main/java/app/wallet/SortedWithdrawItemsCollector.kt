/*
 * Sorts each emitted list with ValueComparator and submits it to the WalletActivity's adapter.
 * When the list is not empty, it passes the first item to onWithdrawItem.
 */
package app.wallet

import kotlinx.coroutines.flow.FlowCollector

/**
 * 功能说明：提现项状态的收集器
 * 注意事项：对收到的提现项排序后提交给列表，并绑定第一项
 * 输入：提现项状态
 * 输出：UI绑定的状态和数据列表
 */
class SortedWithdrawItemsCollector(private val walletActivity: WalletActivity) : FlowCollector<List<WithdrawItem>> {
    override suspend fun emit(value: List<WithdrawItem>) {
        val sorted = value.sortedWith(ValueComparator())
        WalletActivity.adapterOf(walletActivity).submit(sorted, true)
        if (sorted.isNotEmpty())
            walletActivity.onWithdrawItem(sorted.first())
    }
}
