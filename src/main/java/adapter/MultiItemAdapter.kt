/*
 * Adapter rows are the header container, which takes at most one row, followed by the items, so
 * every position passed to or from RecyclerView is shifted by getHeaderCount. View types pick the
 * layouts registered by addItemType, and binding hands each item row to convert and wires its
 * taps.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import entity.MultiItemEntity
import recycleradapter.ItemClickListener

/**
 * A list of items of several types, each type shown in its own layout (addItemType); header views come first.
 * Each loaded page joins the list (setItems); a tap on a row, or on a view of it registered with
 * addOnClickListener, is told to itemClickListener with the item's position.
 */
abstract class MultiItemAdapter<T : MultiItemEntity, VH : AdConfig>(data: List<T>?) : RecyclerView.Adapter<VH>() {
    /**
     * Holds a mutable copy of the data given, and a null list becomes empty.
     */
    val items: MutableList<T> = data.orEmpty().toMutableList()
    var itemClickListener: ItemClickListener? = null
    /**
     * Set in onCreateViewHolder, so reading it before the first row is created throws.
     */
    lateinit var mContext: Context
    private val layouts = mutableMapOf<Int, Int>()
    private var headerLayout: LinearLayout? = null

    fun addItemType(type: Int, layoutResId: Int) {
        layouts[type] = layoutResId
    }

    abstract fun convert(helper: VH?, item: T?)

    /**
     * Appends rather than replaces: with a header and 5 items, a page of 3 is inserted at adapter
     * positions 6 to 8.
     */
    fun setItems(page: List<T>) {
        val start = getHeaderCount() + items.size
        items.addAll(page)
        notifyItemRangeInserted(start, page.size)
    }

    fun addItem(position: Int, item: T) {
        items.add(position, item)
        notifyItemInserted(position + getHeaderCount())
    }

    fun getItem(position: Int): T? = items.getOrNull(position)

    /**
     * All header views share one LinearLayout, so this is 0 or 1 however many headers are added.
     */
    fun getHeaderCount() = if (headerLayout == null) 0 else 1

    /**
     * Only the first call creates the container and notifies row 0, and later headers go inside it
     * without a notify.
     */
    fun addHeaderView(header: View) {
        val layout = headerLayout ?: LinearLayout(header.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            headerLayout = this
            notifyItemInserted(0)
        }
        layout.addView(header)
    }

    override fun getItemCount() = getHeaderCount() + items.size

    override fun getItemViewType(position: Int) =
        if (position < getHeaderCount()) HEADER else items[position - getHeaderCount()].getItemType()

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        mContext = parent.context
        val view = if (viewType == HEADER) headerLayout!!
        else LayoutInflater.from(parent.context).inflate(layouts.getValue(viewType), parent, false)
        return AdConfig(view) as VH
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // The header row is left unbound, and item rows get the adapter so notifyClick can
        // subtract the header offset.
        if (position < getHeaderCount()) return
        holder.adapter = this
        holder.itemView.setOnClickListener { holder.notifyClick(it) }
        convert(holder, items[position - getHeaderCount()])
    }

    companion object {
        private const val HEADER = Int.MIN_VALUE
    }
}
