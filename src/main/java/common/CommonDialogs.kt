package common

import app.ads.interstitial.createLoadingDialog

/** The dialogs the home tab opens by purpose: the reward one is the day-by-day ad reward (DialogFactory's). */
object CommonDialogs {
    fun createRewardDialog() = createLoadingDialog()
}
