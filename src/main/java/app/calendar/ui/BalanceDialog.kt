/*
 * Shows a running money total each time its views are set up. initViews reads a stored counter and
 * takes that period's amount from PenaltyCalculator. It then advances the counter, adds the amount
 * to the stored total, and fills three texts: the amount, the new total, and what is left below
 * 10000. All values are cents shown through formatMoney, and every initViews call changes stored
 * state.
 */
package app.calendar.ui

import ad.detail.keys.StringTable
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ads.interstitial.BindingDialogFragment
import app.ads.interstitial.R
import app.analytics.EventTracker as Analytics
import app.databinding.BalanceBinding
import app.prefs.PreferenceStore as Preferences

class BalanceDialog : BindingDialogFragment<BalanceBinding>() {

    override fun getScreenName(): String = StringTable.lookup("", "")

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): BalanceBinding {
        return BalanceBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        // An unset counter counts as 1, so the first display uses table entry 1, which is (9900 -
        // 7990) / 5 = 382, not the fixed entry 0. The counter is saved as 2 before anything is
        // drawn.
        val consumeFlag = Preferences.get().getInt(StringTable.lookup("", ""), 1)
        val periodPenalty = PenaltyCalculator.lookupAmount(consumeFlag)
        val currentAmount = periodPenalty * 1L
        Preferences.get().putInt(StringTable.lookup("", ""), consumeFlag + 1)

        val formattedAmount = PenaltyCalculator.formatMoney(currentAmount)
        binding.amountText.text = PenaltyCalculator.highlightText(
            requireContext(),
            R.color.amount_highlight,
            String.format(StringTable.lookup("", ""), formattedAmount),
            formattedAmount
        )

        val balance = PenaltyCalculator.addTotal(currentAmount)
        binding.balanceText.text = PenaltyCalculator.formatMoney(balance)

        // With 382 as the only amount added so far, this is 10000 - 382 = 9618.
        val remainingText = PenaltyCalculator.formatMoney(10000L - balance)
        binding.remainingText.text = PenaltyCalculator.highlightText(
            requireContext(),
            R.color.remaining_highlight,
            String.format(StringTable.lookup("", ""), remainingText),
            remainingText
        )

        binding.titleView.setPrimary(StringTable.lookup("", ""))
        binding.titleView.setSecondary(StringTable.lookup("", ""))

        binding.dismissButton.setOnClickListener {
            Analytics.trackClick(StringTable.lookup("", ""))
            dismiss()
        }
    }

    override fun onPause() {
        super.onPause()
        binding.titleView.stop()
    }

    companion object {
        @JvmStatic
        fun newInstance() = BalanceDialog()
    }
}
