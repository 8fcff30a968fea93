/*
 * Shows each coin total collected from a flow on the withdraw screen, as a coin count and as a
 * cash hint.
 */
package app.wallet

import core.R
import EvteLin.roundFloat as formatFloat
import kotlinx.coroutines.flow.FlowCollector

/**
 * 金币文本数据收集器
 * 负责更新金币和现金显示文本
 */
class CoinTextCollector(private val fragment: WithdrawActivity) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Both texts are rewritten for every value, so the screen follows the latest total; 25000
        // coins, for example, gives 2.5 before two-place formatting.
        updateCoinCount(value)
    }
    
    /**
     * 更新金币数量和现金显示
     * @param coinCount 金币总数
     */
    suspend fun updateCoinCount(coinCount: Int){
        // 更新金币显示
        fragment.binding.coinCountText.text = coinCount.toString()
        
        // 更新现金显示 (金币数除以10000，保留两位)
        fragment.binding.coinHintText.text = fragment.getString(
            R.string.CoinConversionRate,
            (coinCount.toFloat() / 10000).formatFloat(2).toString()
        )
    }
}
