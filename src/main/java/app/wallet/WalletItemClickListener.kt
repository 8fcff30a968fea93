/*
 * Decides what a wallet item click does. When the withdraw conditions hold it requests a rewarded
 * ad through WalletActivity; otherwise it opens WithdrawDialog for the item at the adapter's
 * current position.
 */
package app.wallet

import app.luckydraw.WithdrawDialog

/**
 * 功能说明：提现项点击事件监听器，根据条件决定弹出提现窗口还是先请求激励广告。
 * 注意事项：现金流达到提现门槛、剩余次数大于 0 且允许提现时，优先请求激励广告。
 * 输入：提现项。输出：提现窗口显示或激励广告。
 */
class WalletItemClickListener(private val walletActivity: WalletActivity) : WalletListener {
    override fun onWalletChanged(walletItemData: WithdrawState?) {
        val manager = WalletManager.getInstance()
        val ws = manager.withdrawState
        // All four must hold: withdrawState is present, cash flow is at least coin, remain is
        // above 0 (null counts as 0), and canWithDraw is exactly true. For example, cash 120, coin
        // 100 and remain 1 request the ad, while remain 0 opens the dialog.
        if (ws != null && manager.cashFlow.value.toInt() >= ws.coin &&
            (manager.withdrawState?.remain ?: 0) > 0 &&
            manager.withdrawState?.additional?.canWithDraw == true
        ) {
            WalletActivity.requestRewardAd(walletActivity)
            return
        }
        WithdrawDialog.show(walletActivity.supportFragmentManager, WalletActivity.adapterOf(walletActivity).items[walletActivity.adapter.position])
    }
}
