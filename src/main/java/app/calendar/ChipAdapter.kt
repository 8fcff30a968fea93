/*
 * Binds each ChipItem into an inflated chip layout. It sets the label, then picks a background
 * colour and an icon from the item's enabled flag, and hides the container of the item that equals
 * the list's last entry.
 */
package app.calendar

import ad.detail.keys.StringDecoder
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import app.adbanner.R
import app.ads.interstitial.ListBindingAdapter
import extensions.setGone
import extensions.setVisible

class ChipAdapter(ctx: Context) : ListBindingAdapter<ChipItem, SectionBindings.ChipBinding>(ctx) {
    /**
     * Passes false so the inflated view is not attached to parent here.
     */
    override fun createBinding(parent: ViewGroup, viewType: Int) =
        SectionBindings.ChipBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )

    override fun bindItem(binding: SectionBindings.ChipBinding, item: ChipItem) {
        binding.label.text = item.text

        if (item.enabled) {
            binding.container.setBackgroundColor(Color.parseColor(StringDecoder.lookupKey("", "")))
            binding.icon.setImageResource(R.drawable.ICON_ENABLED)
        } else {
            binding.container.setBackgroundColor(Color.parseColor(StringDecoder.lookupKey("", "")))
            binding.icon.setImageResource(R.drawable.ICON_DISABLED)
        }

        // Compares with equals, so any item with the same text and enabled value as the last one
        // is hidden as well.
        if (items.last() == item) binding.container.setGone()
        else binding.container.setVisible()
    }
}
