/*
 * Shows a fixed list of four rewards, each an icon and a label. The list is filled once at
 * construction, then the base adapter calls createBinding to make each row and bindItem to fill
 * it.
 */
package app.ads.task

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.R
import app.ads.interstitial.ListBindingAdapter
import app.databinding.RewardItemBinding

class RewardAdapter(context: Context) : ListBindingAdapter<RewardItem, RewardItemBinding>(context) {

    init {
        addItems(
            listOf(
                RewardItem(R.drawable.coin, R.string.rewardCoinsText),
                RewardItem(R.drawable.gem, R.string.rewardGemsText),
                RewardItem(R.drawable.star, R.string.rewardStarsText),
                RewardItem(R.drawable.gift, R.string.rewardGiftText)
            )
        )
    }

    override fun bindItem(
        viewBinding: RewardItemBinding,
        data: RewardItem
    ) {
        viewBinding.run {
            icon.setImageResource(data.iconRes)
            text.setText(data.textRes)
        }
    }

    /**
     * The type argument is ignored, so every row uses one layout; false inflates with the parent's
     * layout params without attaching the view.
     */
    override fun createBinding(parent: ViewGroup, type: Int): RewardItemBinding {
        return RewardItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }
}
