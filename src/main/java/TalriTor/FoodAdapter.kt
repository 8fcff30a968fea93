/*
 * Shows a list of nullable FoodItem entries. The base adapter calls createBinding to inflate each
 * row and bindItem to fill it. bindItem sets the name text and has Coil load an image into the
 * row. The image path is built from a decoded prefix, the item's name and a decoded suffix, not
 * from imgUrl.
 */
package TalriTor

import ad.detail.keys.StringTable
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ads.interstitial.ListBindingAdapter
import coil.Coil
import coil.request.ImageRequest
import databinding.FoodItemBinding

class FoodAdapter(context: Context) : ListBindingAdapter<FoodItem?, FoodItemBinding>(context) {
    /**
     * Decoded once per adapter and reused as the start of every image path.
     */
    private val imagePrefix = StringTable.decode("", "")
    override fun createBinding(parent: ViewGroup, viewType: Int): FoodItemBinding {
        // Passing false leaves attaching the view to the caller, while the parent still supplies
        // layout params.
        return FoodItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun bindItem(binding: FoodItemBinding, item: FoodItem?) {
        binding.nameText.text = item?.name
        val imageView = binding.foodImage
        // A null item puts the text "null" into the path, because Kotlin string templates render
        // null that way.
        val imagePath = "${imagePrefix}${item?.name}${StringTable.decode("", "")}"
        val imageLoader = Coil.imageLoader(imageView.context)
        val requestBuilder = ImageRequest.Builder(imageView.context)
        requestBuilder.data(imagePath)
        // enqueue returns at once, and the image appears in the target view when loading finishes.
        imageLoader.enqueue(requestBuilder.target(imageView).build())
    }
}
