/*
 * Binds calendar day cells to ItemDayBinding views, styling each by its DayItem state and sending
 * taps on the cell or its status view to onDayClick. markUnavailable changes an item's state and
 * asks the list to rebind that row, which reruns bindItem.
 */
package app.calendar.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import app.ads.interstitial.AppResources
import app.ads.interstitial.ListBindingAdapter
import databinding.ItemDayBinding
import ad.detail.keys.StringDecoder

/**
 * Adapter of calendar day cells
 */
class DayAdapter(context: Context) : ListBindingAdapter<DayItem, ItemDayBinding>(context) {

    /**
     * Handler to user clicks on day
     */
    var onDayClick: (DayItem) -> Unit = {}

    /**
     * Listeners are set on every bind, so a recycled view reports the item it currently shows.
     */
    override fun bindItem(viewBinding: ItemDayBinding, data: DayItem) {
        viewBinding.dayCell.setOnClickListener { onDayClick(data) }
        viewBinding.statusView.setOnClickListener { onDayClick(data) }

        // Baseline alpha. A state outside the three constants keeps this value because the when
        // below has no else branch, so state 5 gives 0.5.
        viewBinding.dayCell.alpha = if (data.state == 0) 1.0f else 0.5f

        when (data.state) {
            DayItem.UNCHECKED -> {
                viewBinding.dayCell.alpha = 1.0f
                viewBinding.statusView.text = data.day
                viewBinding.statusView.background = null
            }
            DayItem.SELECTED -> {
                viewBinding.dayCell.alpha = 1.0f
                viewBinding.statusView.text = StringDecoder.decode("", "")
                viewBinding.statusView.background =
                     AppCompatResources.getDrawable(context, AppResources.Drawables.selectedDay)
            }
            DayItem.UNAVAILABLE -> {
                viewBinding.dayCell.alpha = 0.5f
                viewBinding.statusView.text = StringDecoder.decode("", "")
                viewBinding.statusView.background = null
            }
        }
    }

    /**
     * Mark day as not available
     */
    fun markUnavailable(data: DayItem) {
        // The lookup runs before the state changes because data-class equality also compares
        // state, so the item must still equal its entry in items.
        val position = items.indexOf(data)
        data.state = DayItem.UNAVAILABLE
        notifyItemChanged(position)
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ItemDayBinding {
        return ItemDayBinding.inflate(LayoutInflater.from(context), parent, false)
    }
}
