/*
 * Shows a fixed list of seven day rows, each with a day label, a money label, connector lines and
 * a lock state. The init block hands the items list to the base adapter. bindItem reads rows from
 * dataList, while getItemCount counts items. setSelectedDay changes which rows are dimmed and
 * locked, then redraws every row.
 */
package app.reward

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ads.interstitial.ArrayListBindingAdapter as BaseBindingAdapter
import databinding.PayDayItemBinding
import ad.detail.keys.StringDecoder
import extensions.setGone
import extensions.setVisible
import extensions.setInvisible

class PayScheduleAdapter constructor(context: Context) : BaseBindingAdapter<DayAmount, PayDayItemBinding>(context) {

    @JvmField
    val items = arrayListOf(
        DayAmount(1, StringDecoder.decode("", "")),
        DayAmount(2, StringDecoder.decode("", "")),
        DayAmount(3, StringDecoder.decode("", "")),
        DayAmount(4, StringDecoder.decode("", "")),
        DayAmount(5, StringDecoder.decode("", "")),
        DayAmount(6, StringDecoder.decode("", "")),
        DayAmount(7, StringDecoder.decode("", ""))
    )

    /**
     * Rows whose day is at or below this value are dimmed and locked. With 0, all seven days (1 to
     * 7) stay at full opacity.
     */
    @JvmField
    var selectedDay: Int = 0

    init {
        addItems(items)
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): PayDayItemBinding {
        return PayDayItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun bindItem(viewBinding: PayDayItemBinding, position: Int) {
        val item = dataList[position]
        val dayText = item.day.toString() + StringDecoder.decode("", "")
        viewBinding.dayLabel.text = dayText

        // The last day (index 6) shows a different set of connector lines
        if (position == 6) {
            viewBinding.topLine.setInvisible()
            viewBinding.bottomLine.setVisible()
            viewBinding.sideLine.setVisible()
        } else {
            viewBinding.bottomLine.setInvisible()
            viewBinding.topLine.setVisible()
            viewBinding.sideLine.setInvisible()
        }

        viewBinding.moneyLabel.text = item.money

        // With selectedDay 3, days 1 to 3 get alpha 0.5 and the lock icon, and days 4 to 7 get
        // alpha 1.0 with the icon gone.
        if (item.day <= selectedDay) {
            viewBinding.container.alpha = 0.5f
            viewBinding.lockIcon.setVisible()
        } else {
            viewBinding.container.alpha = 1.0f
            viewBinding.lockIcon.setGone()
        }
    }

    /**
     * Rebinds all rows, because changing the threshold can flip the lock state of any row.
     */
    fun setSelectedDay(dayIndex: Int) {
        selectedDay = dayIndex
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Returns the text with a 20 dip size applied to every character but the last. For example,
     * "25X" has length 3, so the span covers indices 0 to 2, which is "25". The text must not be
     * empty, or the span end becomes -1.
     */
    fun styleAmount(text: String): SpannableString {
        val spannable = SpannableString(text)
        val end = text.length
        spannable.setSpan(AbsoluteSizeSpan(20, true), 0, end - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }
}
