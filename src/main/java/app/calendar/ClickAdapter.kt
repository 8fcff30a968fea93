/*
 * Displays ClickItem entries as list rows. createBinding inflates each row's layout. bindItem
 * fills in the text, the icon, the button state and a click handler that passes the row's item to
 * the adapter's listener.
 */
package app.calendar

import ad.detail.keys.StringDecoder
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads.interstitial.ListBindingAdapter
import databinding.ItemBinding
import resources.Drawables

class ClickAdapter(context: Context) : ListBindingAdapter<ClickItem?, ItemBinding>(context) {
	override fun createBinding(
		parent: ViewGroup,
		viewType: Int
	): ItemBinding {
		val binding = ItemBinding.inflate(
			LayoutInflater.from(context),
			parent,
			false
		)
		return binding
	}

	override fun bindItem(viewBinding: ItemBinding, data: ClickItem?) {
		viewBinding.textView.text = data?.clickText
		// Types other than 1 and 2, and a null item, leave the icon as it was before.
		when (data?.type) {
			1 -> viewBinding.icon.setImageResource(Drawables.Icons.TYPE_ONE)
			2 -> viewBinding.icon.setImageResource(Drawables.Icons.TYPE_TWO)
		}
		// A null item counts as disabled, which matches the else branch below.
		viewBinding.button.isEnabled = data?.enabled ?: false
		if (data != null && data.enabled) {
			viewBinding.button.text = StringDecoder.lookupKey("", "")
		} else {
			viewBinding.button.text = StringDecoder.lookupKey("", "")
		}
		// The lambda captures the item bound to this row, so a click reports that item.
		viewBinding.button.setOnClickListener { v: View? -> callListener(data, v) }
	}

	private fun callListener(item: ClickItem?, v: View?) {
		// The item may be null, and nothing happens when no listener is set.
		listener?.onValueReceived(item)
	}
}
