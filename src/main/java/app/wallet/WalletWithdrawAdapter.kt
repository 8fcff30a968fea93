/*
 * Shows withdrawal tiers with a coin amount, a value scaled down by 10,000 and a button that is
 * enabled only when remain is 1. A tap reaches the listener only when no earlier tier still has
 * remain 1, so tiers must be taken in list order. findNextItem takes a flag and consumes the
 * matching tier's required ad views from AdCountManager. It then marks that tier used, redraws it
 * and returns the tier after it.
 */
package app.wallet

import app.bmi.AdAnalytics
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads.interstitial.AppResources
import app.ads.interstitial.ListBindingAdapter
import databinding.WithdrawItemBinding
import EvteLin.ToastHelper
import EvteLin.roundFloat

class WalletWithdrawAdapter(
    context: Context,
    private val onWalletWithdrawClickListener: WalletListener?
) : ListBindingAdapter<WithdrawState?, WithdrawItemBinding>(context) {
    private fun performWithdraw(adapter: WalletWithdrawAdapter, item: WithdrawState?, view: View) {
        val position = adapter.items.indexOf(item)

        // This counts the earlier tiers still open. At position 2, with items 0 and 1 both at
        // remain 1, it gives 2 and the tap is blocked.
        val remainingRequired = if (position > 0) {
            (0 until position).count { index ->
                adapter.items[index]?.remain == 1
            }
        } else {
            0
        }

        if (remainingRequired > 0) {
            // A blocked tap only logs an event and returns without calling the listener.
            AdAnalytics.logEvent("", "", ToastHelper)
            return
        }

        adapter.onWalletWithdrawClickListener?.onWalletChanged(item)
    }

    override fun bindItem(
        viewBinding: WithdrawItemBinding,
        data: WithdrawState?
    ) {
        // A null state shows 0 here, while countText below passes the null coin to the format.
        viewBinding.amountText.text = context.getString(
            AppResources.string.withdraw_amount,
            (data?.coin ?: 0).toFloat().div(10_000f).roundFloat(1).toString()
        )

        viewBinding.countText.text = context.getString(
            AppResources.string.withdraw_coin,
            data?.coin
        )

        viewBinding.withdrawButton.setOnClickListener {
            performWithdraw(this, data, it)
        }

        // Any remain other than 1, including a null item, disables the button.
        if (data?.remain == 1) {
            viewBinding.withdrawButton.setImageResource(AppResources.drawable.withdraw_button_enabled)
            viewBinding.withdrawButton.isEnabled = true
            viewBinding.badgeImage.setImageResource(AppResources.drawable.withdraw_badge)
        } else {
            viewBinding.withdrawButton.setImageResource(AppResources.drawable.withdraw_button_disabled)
            viewBinding.withdrawButton.isEnabled = false
        }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): WithdrawItemBinding {
        return WithdrawItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    fun findNextItem(flag: String?): WithdrawState? {
        return try {
            val target = items.firstOrNull { it?.additional?.flag == flag }

            // Views are consumed before the null check, so an unmatched flag consumes 0. A null
            // flag matches the first item whose additional or flag is null.
            AdCountManager.consumeAdViews(target?.additional?.needViewCount ?: 0)

            if (target != null) {
                target.remain = 0
                notifyItemChanged(items.indexOf(target))
            }

            val indexOf = items.indexOf(target)

            // This returns null when the target is last or not found, where indexOf gives -1. Any
            // exception in this block also yields null.
            if (indexOf >= 0 && items.size > indexOf + 1) {
                items[indexOf + 1]
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }
}
