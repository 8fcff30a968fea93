package adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of a MultiItemAdapter: finds its views, and tells the adapter's item click listener of taps. */
open class AdConfig(view: View) : RecyclerView.ViewHolder(view) {
    internal var adapter: MultiItemAdapter<*, *>? = null

    fun <V : View> getView(viewId: Int): V = itemView.findViewById<V>(viewId)!!

    /** A tap on that view of the row is told to the item click listener like a tap on the row. */
    fun addOnClickListener(viewId: Int): AdConfig {
        getView<View>(viewId).setOnClickListener { notifyClick(it) }
        return this
    }

    internal fun notifyClick(view: View) {
        val position = bindingAdapterPosition - (adapter?.getHeaderCount() ?: 0)
        if (position >= 0) adapter?.let { it.itemClickListener?.onItemClick(it, view, position) }
    }
}
