/*
 * Turns each emitted list of labels into a new TextFlipperAdapter on the title flipper and starts
 * it flipping, replacing any earlier adapter.
 */
package app.wallet

import app.luckydraw.R
import flipper.TextFlipperAdapter
import flipper.setFlipAdapter
import kotlinx.coroutines.flow.FlowCollector

/**
 * 功能说明：标签数据流的收集器，为每个标签配上 10 到 30 之间的随机数后交给标题轮播，并开始轮播。
 * 注意事项：标签列表结构:[标签x,标签y,标签z]
 * 输入：标签数据流
 * 输出：UI绑定
 */
class LabelFlipCollector(private val walletActivity: WalletActivity) : FlowCollector<List<String>> {
    override suspend fun emit(value: List<String>) {
        val flipper = TextFlipperAdapter<String>(walletActivity)
        // Each label gets its own random number from 10 to 30 inclusive. For example, [x, y] gives
        // two strings whose numbers are drawn separately. An empty list still sets an adapter and
        // starts flipping.
        flipper.setData(value.map { walletActivity.getString(R.string.label_format, (10..30).random(), it) })
        walletActivity.binding.titleFlipper.setFlipAdapter(flipper)
        walletActivity.binding.titleFlipper.startFlipping()
    }
}
