package app.coinreward

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import ad.detail.keys.StringDecoder
import app.ads.interstitial.AppResources
import RalneRio.ColorClickableSpan
import app.wallet.WalletManager
import kotlinx.coroutines.delay

suspend fun RewardDialogFragment2.updateProgress() {
    delay(100)

    val cashCount = WalletManager.instance.cashCount
    binding.progressBar.progress = (100 * cashCount) / 5
    binding.progressLabel.text = getString(
        AppResources.StringRes.progressText,
        cashCount,
        5
    )

    if (cashCount >= 5) {
        binding.remainingLabel.setText(StringDecoder.lookupKey("", ""))
        return
    }

    val remainingText = getString(
        AppResources.StringRes.remainingText,
        (5 - cashCount).coerceAtLeast(0)
    )
    val spannable = SpannableString(remainingText)

    // Colour from offset 2 up to the marker
    spannable.setSpan(
        object : ColorClickableSpan(Color.parseColor(StringDecoder.lookupKey("", ""))) {
            override fun onClick(widget: View) {}
        },
        2,
        spannable.indexOf(StringDecoder.lookupKey("", "")),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    // Colour from three characters past the marker to the end
    spannable.setSpan(
        object : ColorClickableSpan(Color.parseColor(StringDecoder.lookupKey("", ""))) {
            override fun onClick(widget: View) {}
        },
        spannable.indexOf(StringDecoder.lookupKey("", "")) + 3,
        spannable.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    binding.remainingLabel.text = spannable
}
