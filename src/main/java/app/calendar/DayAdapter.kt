/*
 * Shows one day cell of a section's grid: the shared list adapter inflates a DayViewBinding per
 * row, and bindItem formats the day's zeroTime as a date and picks the completed or pending icon.
 */
package app.calendar

import ad.detail.keys.StringTable
import app.adbanner.R
import app.ads.interstitial.ListBindingAdapter
import app.databinding.DayViewBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import java.text.SimpleDateFormat
import java.util.Date

class DayAdapter(context: Context) : ListBindingAdapter<DayItem, DayViewBinding>(context) {

    override fun createBinding(parent: ViewGroup, viewType: Int): DayViewBinding {
        return DayViewBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun bindItem(viewBinding: DayViewBinding, data: DayItem) {
        // 设置日期文本
        val sdf = SimpleDateFormat(StringTable.decode("", ""))
        // A new formatter is built on every bind, and zeroTime is read as epoch milliseconds.
        viewBinding.dateText.text = sdf.format(Date(data.zeroTime))
        
        // 设置完成状态图标
        viewBinding.statusIcon.setImageResource(
            if (data.completed) R.drawable.iconCompleted else R.drawable.iconPending
        )
    }
}
