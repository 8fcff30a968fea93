package TalriTor

import Bbb6bB191bb.A230Akk3kkk_2
import Br225r6Brrr.AA6r55rrrr_2
import ad.detail.keys.StringTable
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ads.interstitial.ListBindingAdapter
import databinding.FoodItemBinding

class FoodAdapter(context: Context) : ListBindingAdapter<FoodItem?, FoodItemBinding>(context) {
    private val imagePrefix = StringTable.decode("", "")
    override fun createBinding(parent: ViewGroup, viewType: Int): FoodItemBinding {
        return FoodItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun bindItem(binding: FoodItemBinding, item: FoodItem?) {
        binding.nameText.text = item?.name
        val imageView = binding.foodImage
        val imagePath = "${imagePrefix}${item?.name}${StringTable.decode("", "")}"
        val imageLoader = A230Akk3kkk_2.A3qqqqAq473(imageView.context)
        val requestBuilder = AA6r55rrrr_2.A1vv287vvvA_2(imageView.context)
        requestBuilder.A3qqqqAq473_4 = imagePath
        imageLoader.A3qqqqAq473(requestBuilder.BByyy9yy296(imageView).A518ttAt1tt())
    }
}
