/*
 * Holds the withdrawal screen's counters as observable state flows: views, coins and login days
 * start at 0 and the target starts at 5.
 */
package app.wallet

import android.app.Application
import app.ads.interstitial.StringViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class WithdrawCountViewModel(application: Application) : StringViewModel(application) {
    val viewCount = MutableStateFlow(0)
    val coinCount = MutableStateFlow(0)
    val loginDays = MutableStateFlow(0)
    val targetCount = MutableStateFlow(5)
}
