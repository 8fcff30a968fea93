/*
 * Opens a RewardDialogFragment for coinNum and hands it both listeners, then clears this dialog's
 * own dismissListener.
 */
package app.coinreward

import ad.detail.keys.StringDecoder

fun RewardDialogFragment2.showResult(coinNum: Int) {
    val dialog =
        RewardDialogFragment.newInstance(
            coinNum
        )

    dialog.rewardListener = rewardListener
    dialog.dismissListener = dismissListener

    dismissListener = null

    // With no activity the new dialog is not shown, but the host is still notified.
    activity
        ?.let { dialog.show(it.supportFragmentManager, StringDecoder.lookupKey("", "")) }

    notifyHostDialogOpened()
    notifyHostDialogClosed()

    // novice でなければ自身を閉じる
    if (!isNovice) {
        dismissAllowingStateLoss()
    }
}
