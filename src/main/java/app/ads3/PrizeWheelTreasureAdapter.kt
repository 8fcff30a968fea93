/*
 * Binds reward items into prize wheel rows, choosing the background, icon, text and text color
 * from the item's integer status. Statuses 0, 1 and 2 each map to their own resources, and any
 * other value falls back to the status-0 resources. Only status 1 leaves the icon clickable, and a
 * click reports the item's needTimes to the optional consumer.
 */
package app.ads3

import app.ads.interstitial.ListBindingAdapter
import databinding.ItemPrizeWheelBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

class PrizeWheelTreasureAdapter(
    context: Context,
    private val treasureBoxClickListener: TimesConsumer?
) : ListBindingAdapter<RewardItem, ItemPrizeWheelBinding>(context) {

    /**
     * Inflates without attaching, because the RecyclerView attaches the row itself; the parent
     * only supplies layout params.
     */
    override fun createBinding(parent: ViewGroup, viewType: Int): ItemPrizeWheelBinding {
        return ItemPrizeWheelBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
    }

    override fun bindItem(binding: ItemPrizeWheelBinding, item: RewardItem) {
        with(binding) {
            // 设置背景
            ivBackground.setImageResource(getStatusBackgroundRes(item.status))

            // 设置宝箱图标
            ivTreasure.setImageResource(getStatusIconRes(item.status))

            // 设置状态文本
            tvStatus.text = getStatusText(item.status, item.needTimes)

            // 设置状态文字颜色
            val colorRes = getStatusColorRes(item.status)
            tvStatus.setTextColor(context.resources.getColor(colorRes))

            // 设置宝箱点击事件
            ivTreasure.setOnClickListener {
                // Captures this item's needTimes. With no consumer set, the click does nothing.
                treasureBoxClickListener?.consumeTimes(item.needTimes)
            }

            // 根据状态设置按钮是否可点击
            when (item.status) {
                // The enabled state is set on every bind because a recycled view keeps the
                // previous item's value.
                1 -> ivTreasure.isEnabled = true
                2 -> ivTreasure.isEnabled = false
                0 -> ivTreasure.isEnabled = false
                else -> ivTreasure.isEnabled = false
            }
        }
    }

    /**
     * Status 0 and any unknown value share the locked icon.
     */
    fun getStatusIconRes(status: Int): Int {
        return when (status) {
            0 -> PrizeWheelResources.Drawable.treasureLocked
            1 -> PrizeWheelResources.Drawable.treasureAvailable
            2 -> PrizeWheelResources.Drawable.treasureCompleted
            else -> PrizeWheelResources.Drawable.treasureLocked
        }
    }

    fun getStatusBackgroundRes(status: Int): Int {
        return when (status) {
            0 -> PrizeWheelResources.Drawable.backgroundLocked
            1 -> PrizeWheelResources.Drawable.backgroundAvailable
            2 -> PrizeWheelResources.Drawable.backgroundCompleted
            else -> PrizeWheelResources.Drawable.backgroundLocked
        }
    }

    /**
     * Treats statuses 1 and 2 alike, unlike the other mappers.
     */
    fun getStatusExtraRes(status: Int): Int {
        return when (status) {
            0 -> PrizeWheelResources.Drawable.extraLocked
            1, 2 -> PrizeWheelResources.Drawable.extraUnlocked
            else -> PrizeWheelResources.Drawable.extraLocked
        }
    }

    fun getStatusColorRes(status: Int): Int {
        return when (status) {
            0 -> PrizeWheelResources.Color.statusLocked
            1 -> PrizeWheelResources.Color.statusAvailable
            2 -> PrizeWheelResources.Color.statusCompleted
            else -> PrizeWheelResources.Color.statusLocked
        }
    }

    /**
     * Only the status-0 string receives needTimes as a format argument; for example, a count of 5
     * is filled into the locked text.
     */
    fun getStatusText(status: Int, needTimes: Int): String {
        return when (status) {
            0 -> context.resources.getString(PrizeWheelResources.Text.statusLocked, needTimes)
            1 -> context.resources.getString(PrizeWheelResources.Text.statusAvailable)
            2 -> context.resources.getString(PrizeWheelResources.Text.statusCompleted)
            else -> context.resources.getString(PrizeWheelResources.Text.statusLocked)
        }
    }
}
