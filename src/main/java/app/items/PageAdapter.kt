/*
 * Binds Page values to list rows: createBinding inflates a row layout, and bindItem fills its name
 * and time text and sets its image from a drawable resource found by name at bind time.
 */
package app.items

import ad.detail.keys.StringDecoder.lookupKey
import app.ads.interstitial.ListBindingAdapter
import databinding.ItemPageBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

class PageAdapter(context: Context) : ListBindingAdapter<Page, ItemPageBinding>(context) {
    /**
     * indexOf returns the first equal item, so two equal Page values get the same icon;
     * getIdentifier returns 0 when no resource matches the built name.
     */
    override fun bindItem(
        viewBinding: ItemPageBinding,
        data: Page
    ) {
        // The icon resource is looked up by the item's position in the list
        val customIcon = context.resources.getIdentifier(
            lookupKey("", "") + items.indexOf(data),
            lookupKey("",""),
            context.packageName
        )

        viewBinding.run {
            name.text = data.name

            time.text = data.time

            image.setImageResource(customIcon)
        }
    }

    override fun createBinding(
        parent: ViewGroup,
        viewType: Int
    ): ItemPageBinding {
        // attachToRoot is false because the list adds the row itself; parent only supplies layout
        // parameters.
        return ItemPageBinding
            .inflate(LayoutInflater
                .from(context),parent,false)
    }
}
