package flipper

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import android.widget.ViewFlipper

/** The texts a title flipper turns through, one line each. */
class TextFlipperAdapter<T>(private val context: Context) : BaseAdapter() {
    private var items: List<T> = emptyList()

    fun setData(data: List<T>) {
        items = data
        notifyDataSetChanged()
    }

    override fun getCount() = items.size

    override fun getItem(position: Int) = items[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View =
        ((convertView as? TextView) ?: TextView(context)).apply { text = items[position].toString() }
}

/** Puts the adapter's lines into the flipper (startFlipping turns them). */
fun ViewFlipper.setFlipAdapter(adapter: TextFlipperAdapter<*>) {
    removeAllViews()
    for (i in 0 until adapter.count) addView(adapter.getView(i, null, this))
}
