package app.coinreward

import ad.detail.keys.StringDecoder

fun RewardDialogFragment2.showResult(coinNum: Int) {
    val dialog =
        AdProvider.newInstance(
            coinNum
        )

    dialog.rewardCallback = rewardListener
    dialog.interstitialCoordinator = interCoordinator

    dismissListener = null

    activity
        ?.let { dialog.show(it.supportFragmentManager, StringDecoder.lookupKey("", "")) }

    notifyHostDialogOpened()
    notifyHostDialogClosed()

    // novice でなければ自身を閉じる
    if (!novice) {
        dismissAllowingStateLoss()
    }
}
