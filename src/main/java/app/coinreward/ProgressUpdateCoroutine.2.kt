package app.coinreward

import ad.detail.keys.StringDecoder
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import app.ads.interstitial.AppResources
import app.wallet.WalletManager
import kotlinx.coroutines.delay

suspend fun RewardDialogFragment2.runProgressUpdate() {
    delay(100)
    val n = WalletManager.cashCount
    binding.progressBar.setProgress(((n * 100) / 5))
    binding.progressText.text = getString(AppResources.StringRes.reward_progress, n, 5)

    if (n >= 5) {
        binding.tipText.text =
            (StringDecoder.lookupKey("", ""))
    } else {
        val left = (5 - n).coerceAtLeast(0)
        val s = getString(AppResources.StringRes.reward_remaining, left)
        val spannable = SpannableString(s)

        // 前半の色
        val highStart = 2
        val highEnd = spannable.indexOf((StringDecoder.lookupKey("", "")),
                startIndex = 0,
                ignoreCase = false)
        spannable.setSpan(
            ProgressHighlightSpan(
                Color.parseColor((
                    StringDecoder.lookupKey("", ""))
                )
            ),
            highStart,
            highEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 尾部の色
        val tailStart = spannable.indexOf((StringDecoder.lookupKey("", "")),
                startIndex = 0,
                ignoreCase = false) + 3
        spannable.setSpan(
            ProgressTailSpan(
                Color.parseColor((
                    StringDecoder.lookupKey("", ""))
                )
            ),
            tailStart,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tipText.text = spannable
    }
}
