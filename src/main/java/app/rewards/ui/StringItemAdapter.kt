/*
 * List adapter that shows each String in an inflated word row and, when a row is tapped, passes
 * that row's string to the adapter's listener if one is set.
 */
package app.rewards.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ads.interstitial.ListBindingAdapter
import app.databinding.ItemWordBinding

class StringItemAdapter(context: Context) : ListBindingAdapter<String, ItemWordBinding>(context) {
    override fun bindItem(viewBinding: ItemWordBinding, data: String) {
        viewBinding.wordText.text = data
        viewBinding.root.setOnClickListener { listener?.onValueReceived(data) }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ItemWordBinding {
        // Passes false so the row is not attached to parent here; the list attaches it itself.
        return ItemWordBinding.inflate(LayoutInflater.from(context), parent, false)
    }
}
