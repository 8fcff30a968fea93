/*
 * Backs a flipper with a list of single-line text views: setItems replaces the lines and notifies
 * the view, and getView fills one TextView per position, reusing old ones.
 */
package marquee

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

/** The lines a flipper shows one after another, each as a single line of text. */
class MarqueeAdapter(private val context: Context) : BaseAdapter() {
    private val items = mutableListOf<String>()

    fun setItems(lines: List<String>) {
        // The lines are copied into this list, so later changes to the caller's list are not
        // shown.
        items.clear()
        items.addAll(lines)
        notifyDataSetChanged()
    }

    override fun getCount() = items.size

    override fun getItem(position: Int) = items[position]

    override fun getItemId(position: Int) = position.toLong()

    /**
     * A recycled view is reused only when it is a TextView; otherwise a new single-line one is
     * made.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View =
        ((convertView as? TextView) ?: TextView(context).apply { isSingleLine = true }).also { it.text = items[position] }
}
