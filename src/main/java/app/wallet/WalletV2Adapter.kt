/*
 * Binds withdrawal options into a single-selection list. The item at selectedPosition gets the
 * selected background and text colours, and every other item gets the normal ones. Each item's
 * flags decide whether its tag label is hidden or which of three texts it shows. A tap stores the
 * item's index as selected and passes the item to the listener. onItemClick calls no notify
 * method, so the highlight on screen changes only when rows are bound again.
 */
package app.wallet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads.interstitial.AppResources
import app.ads.interstitial.ListBindingAdapter
import databinding.WalletV2ItemBinding
import ad.detail.keys.StringTable
import extensions.setGone
import extensions.setVisible

class WalletV2Adapter(
    context: Context,
    private val onWalletV2ListClickListener: WithdrawListener?
) : ListBindingAdapter<WithdrawItem, WalletV2ItemBinding>(context) {

    @JvmField
    var selectedPosition = 0

    // The selected item under the names the dialogs' helpers use
    val position get() = selectedPosition
    /**
     * rewardKey returns the selected index, not a value from an item, and rewardRules is the whole
     * item list.
     */
    val rewardKey get() = selectedPosition
    val rewardRules get() = items

    fun getSelectedPosition() = selectedPosition

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun bindItem(
        viewBinding: WalletV2ItemBinding,
        data: WithdrawItem
    ) {
        // indexOf compares with equals, so when two items are equal only the first one can be
        // highlighted. Because selection starts at 0, the first row is highlighted before any tap.
        if (selectedPosition == items.indexOf(data)) {
            viewBinding.root.setBackgroundResource(AppResources.drawable.wallet_item_selected_bg)
            viewBinding.titleText.setTextColor(context.resources.getColor(AppResources.color.wallet_item_selected_text))
            viewBinding.subtitleText.setTextColor(context.resources.getColor(AppResources.color.wallet_item_selected_text))
        } else {
            viewBinding.root.setBackgroundResource(AppResources.drawable.wallet_item_normal_bg)
            viewBinding.titleText.setTextColor(context.resources.getColor(AppResources.color.wallet_item_normal_text))
            viewBinding.subtitleText.setTextColor(context.resources.getColor(AppResources.color.wallet_item_normal_text))
        }

        // The flags are checked in priority order. huge hides the tag whatever else is set, mirage
        // comes next, then items that are neither novice nor fakeNovice, and novice or fakeNovice
        // items fall to the last text.
        if (data.huge) {
            viewBinding.tagText.setGone()
        } else if (data.mirage) {
            viewBinding.tagText.setVisible()
            viewBinding.tagText.text = StringTable.decode("", "")
        } else if (!data.novice && !data.fakeNovice) {
            viewBinding.tagText.setVisible()
            viewBinding.tagText.text = StringTable.decode("", "")
        } else {
            viewBinding.tagText.setVisible()
            viewBinding.tagText.text = StringTable.decode("", "")
        }

        // cash counts hundredths: 500 shows "5", while 250 shows "2.5" through the Float string.
        if (data.cash % 100 == 0) {
            viewBinding.titleText.text = (data.cash / 100).toString()
        } else {
            viewBinding.titleText.text = (data.cash.toFloat() / 100f).toString()
        }

        viewBinding.root.setOnClickListener {
            onItemClick(this, data, it)
        }
    }

    private fun onItemClick(
        adapter: WalletV2Adapter,
        item: WithdrawItem,
        view: View
    ) {
        // This is the same indexOf lookup bindItem uses, so the stored index matches the row that
        // will be highlighted.
        adapter.selectedPosition = adapter.items.indexOf(item)
        adapter.onWalletV2ListClickListener?.onWithdrawItem(item)
    }

    override fun createBinding(parent: ViewGroup, viewType: Int) =
        WalletV2ItemBinding.inflate(LayoutInflater.from(context), parent, false)
}
