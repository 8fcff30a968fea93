/*
 * Collects withdraw item lists, sorts each with SuffixNumberComparator and passes the result to
 * the guide adapter.
 */
package app.wallet

import kotlinx.coroutines.flow.FlowCollector

/**
 * 提现项目监听器
 * 负责把接收的提现项目按照要求排序后传递给适配器
 */
class SortedItemsCollector(private val fragment: WithdrawActivity) : FlowCollector<List<WithdrawState>?> {
    override suspend fun emit(value: List<WithdrawState>?) {
        applySortedItems(value)
    }
    
    /**
     * 处理接收到的WithdrawState项目列表
     * @param items 接收的WithdrawState项目列表
     */
    suspend fun applySortedItems(items: List<WithdrawState>?){
        // A null list is skipped, which leaves the adapter's current items in place.
        items?.let{ it ->
            WithdrawActivity.accessGuideAdapter(fragment).setItems(it.sortedWith(SuffixNumberComparator()), true)
        }
    }
}
