/*
 * Polls every 333 ms whether the dialog's root view has window focus and logs it. It calls
 * onFocusChanged only when that differs from shown, then stores the new value in shown.
 */
package app.coinreward

import app.placeholder.AppLogger
import ad.detail.keys.StringDecoder
import kotlinx.coroutines.delay

// Polls the window focus and reports each change to the fragment
suspend fun RewardDialogFragment2.watchWindowFocus() {
    delay(333)

    // Runs until the coroutine is cancelled, which delay checks.
    while (true) {
        val hasFocus = binding.rootLayout.hasWindowFocus()
        AppLogger.Logger.log(StringDecoder.lookupKey("", "") + hasFocus + StringDecoder.lookupKey("", "") + shown)

        if (shown == hasFocus) {
            delay(333)
            continue
        }

        if (hasFocus) {
            onFocusChanged(true)
        } else {
            onFocusChanged(false)
        }

        shown = hasFocus
        delay(333)
    }
}
