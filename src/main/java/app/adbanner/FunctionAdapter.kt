/*
 * Binds each FunctionItem into an inflated NoviceManager row, showing its icon, optional
 * adornment, title, description and card colour, and reports taps to an optional
 * OnFunctionClickListener by the item's alias.
 */
package app.adbanner

import databinding.NoviceManager
import extensions.setGone
import extensions.setVisible
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads.interstitial.ListBindingAdapter

class FunctionAdapter(
    context: Context,
    val clickListener: OnFunctionClickListener?
) : ListBindingAdapter<FunctionItem, NoviceManager>(context) {

    override fun createBinding(parent: ViewGroup, viewType: Int): NoviceManager {
        val binding = NoviceManager.inflate(LayoutInflater.from(context), parent, false)
        return binding
    }

    override fun bindItem(
        viewBinding: NoviceManager,
        data: FunctionItem
    ) {
        viewBinding.iconView.setImageResource(data.funcIconRes)

        // An adornment resource of 0 means the item has no adornment
        if (data.funcAdornRes == 0) {
            viewBinding.adornView.setGone()
        } else {
            // Visibility is reset here because a recycled row may still be hidden from an earlier
            // item.
            viewBinding.adornView.setVisible()
            viewBinding.adornView.setImageResource(data.funcAdornRes)
        }
        viewBinding.titleText.text = data.funcTitle
        viewBinding.descText.text = data.funcDesc
        viewBinding.card.setCardBackgroundColor(data.bgColor)

        // Set anew on each bind so that a recycled row reports the item it now shows.
        viewBinding.root.setOnClickListener {
            onItemClick(data, it)
        }
    }

    private fun onItemClick(item: FunctionItem, view: View) {
        // With a null listener, taps do nothing.
        clickListener?.onFunctionClick(item.funcAlias)
    }

}
