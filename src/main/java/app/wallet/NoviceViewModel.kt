package app.wallet

import MidaVio.TaskState
import ad.detail.keys.StringDecoder
import android.app.Application
import app.ads.interstitial.StringViewModel
import app.sync.SyncScheduler
import datetime.truncateToDay

/** The novice task dialog's actions after their reward videos: the daily claim, a check-in, a withdraw. */
class NoviceViewModel(application: Application) : StringViewModel(application) {

    fun receiveDailyReward() {
        // one day in milliseconds: the daily claim is taken until tomorrow
        TaskState.zeroTime = SyncScheduler.getServerTimeMillis().truncateToDay() + 86400000
        TaskState.startTaskAt(StringDecoder.decode("", ""), null)
    }

    fun receiveAdReward() {
        TaskState.startTaskAt(StringDecoder.decode("", ""), null)
    }

    fun withdraw(item: WithdrawItem) {
        WalletManager.requestWithdraw(item, null)
    }
}
