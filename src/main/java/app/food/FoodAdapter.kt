/*
 * Binds each FoodItem into an inflated ItemFoodBinding row for a list, through the two hooks that
 * ListBindingAdapter calls.
 */
package app.food

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ads.interstitial.ListBindingAdapter
import app.ui.binding2.ItemFoodBinding

class FoodAdapter(context: Context) :
    ListBindingAdapter<FoodItem, ItemFoodBinding>(context) {
    override fun createBinding(parent: ViewGroup, viewType: Int): ItemFoodBinding {
        // Passing false for attachToRoot leaves it to the parent list to attach the row view
        // itself.
        return ItemFoodBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun bindItem(viewBinding: ItemFoodBinding, data: FoodItem) {
        viewBinding.run {
            icon.setImageResource(data.icon)
            name.text = data.name
            weight.text = data.weight
        }
    }
}
