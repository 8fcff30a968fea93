/*
 * Lists CashPrize options with a single-choice check icon. selectedIndex holds the chosen
 * position, and -1 means none. setSelectedIndex notifies only the old and new rows, with payload
 * 1. bindItemPayloads is the partial bind, and it only swaps the check icon. bindItem draws the
 * whole row: the amount text, the container's visibility and the icon.
 */
package app.luckydraw

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ads.interstitial.AppResources
import app.ads.interstitial.ListBindingAdapter
import app.placeholder.AppLogger as AppLog
import extensions.setGone
import extensions.setVisible
import databinding.OptionItemBinding
import ad.detail.keys.StringDecoder

internal class SelectionAdapter (context: Context) : ListBindingAdapter<CashPrize, OptionItemBinding>(context) {

    @JvmField
    var selectedIndex = -1

    fun setSelectedIndex(selectIndex: Int) {
        AppLog.log(StringDecoder.lookupKey("", "") + selectIndex)
        // Selecting the current index again does nothing and redraws nothing.
        if (this.selectedIndex != selectIndex) {
            val originIndex = this.selectedIndex
            this.selectedIndex = selectIndex
            // Example: going from 2 to 5 notifies rows 2 and 5, while going from 5 to -1 notifies
            // only row 5.
            if (originIndex >= 0) {
                this.notifyItemChanged(originIndex, 1)
            }
            if (selectedIndex >= 0) {
                this.notifyItemChanged(selectedIndex, 1)
            }
        }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): OptionItemBinding {
        return OptionItemBinding.inflate(LayoutInflater.from(this.context), parent, false)
    }

    override fun bindItem(viewBinding: OptionItemBinding, data: CashPrize) {
        val num = data.cashNum
        // Zero shows a looked-up string. Multiples of 100 divide exactly, so 300 shows "3". Other
        // values use float division, so 250 shows "2.5".
        if (num == 0) {
            viewBinding.valueText.text = StringDecoder.lookupKey("", "")
        } else if (num % 100 == 0) {
            viewBinding.valueText.text = (num / 100).toString()
        } else {
            viewBinding.valueText.text = (num / 100.0f).toString()
        }
        if (data.enable) {
            viewBinding.container.setVisible()
        } else {
            // A disabled prize only hides its container and still keeps its adapter position.
            viewBinding.container.setGone()
        }
        // The row's position is found by scanning items with indexOf, not by a passed position.
        if (selectedIndex == items.indexOf(data)) {
            viewBinding.checkIcon.setImageResource(AppResources.Drawables.selectedIcon)
        } else {
            viewBinding.checkIcon.setImageResource(AppResources.Drawables.unselectedIcon)
        }
    }

    override fun bindItemPayloads(viewBinding: OptionItemBinding, data: CashPrize, payloads: MutableList<Any?>) {
        // Only the icon is refreshed here, and the text and visibility from the last full bind
        // stay.
        if (selectedIndex == items.indexOf(data)) {
            viewBinding.checkIcon.setImageResource(AppResources.Drawables.selectedIcon)
        } else {
            viewBinding.checkIcon.setImageResource(AppResources.Drawables.unselectedIcon)
        }
    }

}
