package app.coinreward

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import ad.detail.keys.StringDecoder
import app.ads.interstitial.AppResources
import app.wallet.WalletManager
import kotlinx.coroutines.delay

// Shows the cash-out progress n/5 in the views the dialog set up in initViews
suspend fun RewardDialogFragment2.updateProgress() {
    delay(100)

    val cashCount = WalletManager.getCashCount()
    binding.progressBar.progress = (100 * cashCount) / 5
    binding.progressText.text = getString(
        AppResources.StringRes.progressText,
        cashCount,
        5
    )

    if (cashCount >= 5) {
        binding.rewardHintText.setText(StringDecoder.lookupKey("", ""))
        return
    }

    val remainingText = getString(
        AppResources.StringRes.remainingText,
        (5 - cashCount).coerceAtLeast(0)
    )
    val spannable = SpannableString(remainingText)

    // Colour from offset 2 up to the marker
    spannable.setSpan(
        ProgressHighlightSpan(Color.parseColor(StringDecoder.lookupKey("", ""))),
        2,
        spannable.indexOf(StringDecoder.lookupKey("", "")),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    // Colour from three characters past the marker to the end
    spannable.setSpan(
        ProgressTailSpan(Color.parseColor(StringDecoder.lookupKey("", ""))),
        spannable.indexOf(StringDecoder.lookupKey("", "")) + 3,
        spannable.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    binding.rewardHintText.text = spannable
}
