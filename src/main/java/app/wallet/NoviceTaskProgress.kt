/*
 * Refreshes the NoviceTaskDialog's progress bar and labels against a fixed goal of 5, then sets
 * the claim button by comparing days. It suspends, so callers must run it in a coroutine.
 */
package app.wallet

import app.R
import app.sync.SyncScheduler
import MidaVio.TaskManager
import datetime.truncateToDay
import kotlinx.coroutines.delay

// === Refresh widgets ===

suspend fun NoviceTaskDialog.refreshProgress() {
    delay(100)
    val walletManager = WalletManager.instance
    val totalTaskCount = walletManager.cashCount
    // Integer percent of the goal: 3 cash counts give 300 / 5 = 60.
    NoviceTaskDialog.getBindingOf(this).progressBar.progress = totalTaskCount * 100 / 5
    NoviceTaskDialog.getBindingOf(this).progressLabel.setText(
        getString(
            R.string.progressFormat,
            totalTaskCount,
            5
        )
    )
    NoviceTaskDialog.getBindingOf(this).hintLabel.setText(
        getString(
            R.string.daysHint,
            5
        )
    )
    // 86400000 ms is one day
    if (TaskManager.instance.zeroTime == SyncScheduler.instance.serverTimeMillis().truncateToDay() + 86400000) {
        NoviceTaskDialog.getBindingOf(this).claimButton.setImageResource(R.drawable.claimedIcon)
        NoviceTaskDialog.getBindingOf(this).claimButton.setEnabled(false)
        pulseAnimator.end()
    } else {
        NoviceTaskDialog.getBindingOf(this).claimButton.setImageResource(R.drawable.claimIcon)
        NoviceTaskDialog.getBindingOf(this).claimButton.setEnabled(true)
        pulseAnimator.start()
    }
}
