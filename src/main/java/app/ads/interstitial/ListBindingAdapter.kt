/*
 * Backs a RecyclerView with a mutable list and hands subclasses each element itself instead of its
 * position. addItem reports a single insertion. addItems, setItems, submit and setNewData all go
 * through updateItems, which ends with a full notifyDataSetChanged. onCreateViewHolder wraps the
 * subclass binding in a ListBindingHolder.
 */
package app.ads.interstitial

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class ListBindingAdapter<E, VB : ViewBinding>(val context: Context) : RecyclerView.Adapter<ListBindingHolder<VB>>() {

    var listener: ValueCallback2<E>? = null
    val items = mutableListOf<E>()

    abstract fun bindItem(viewBinding: VB, data: E)

    abstract fun createBinding(parent: ViewGroup, viewType: Int): VB

    fun addItem(data: E) {
        items.add(data)
        // The notify comes after the add, so the new last index is reported: a size of 4 reports
        // row 3.
        notifyItemInserted(items.size - 1)
    }

    fun addItems(dataList: List<E>) {
        updateItems(dataList = dataList, false)
    }

    fun updateItems(dataList: List<E>, reset: Boolean) {
        if (reset) items.clear()
        items.addAll(dataList)
        notifyDataSetChanged()
    }

    // The same update under the names its callers use
    fun setItems(dataList: List<E>, reset: Boolean = true) = updateItems(dataList, reset)
    /**
     * submit and setItems clear the list first unless reset is passed as false, while setNewData
     * always clears it.
     */
    fun submit(dataList: List<E>, reset: Boolean = true) = updateItems(dataList, reset)
    fun setNewData(dataList: List<E>) = updateItems(dataList, true)

    fun getItem(position: Int): E? {
        // Positions at or past the end give null instead of throwing.
        if (position >= items.size) return null
        return items[position]
    }

    open fun bindItemPayloads(viewBinding: VB, data: E, payloads: MutableList<Any?>) {
        bindItem(viewBinding, data)
    }

    override fun onBindViewHolder(holder: ListBindingHolder<VB>, position: Int) {
        // This indexes items directly, so position must lie within the list that RecyclerView was
        // last notified about.
        bindItem(holder.binding, items[position])
    }

    override fun onBindViewHolder(holder: ListBindingHolder<VB>, position: Int, payloads: MutableList<Any?>) {
        // No payloads means a full bind. With payloads, the element goes to bindItemPayloads,
        // whose default also binds in full.
        if (payloads.isEmpty()) {
            bindItem(holder.binding, items[position])
        } else {
            bindItemPayloads(holder.binding, items[position], payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListBindingHolder<VB> {
        val binding = createBinding(parent, viewType)
        return ListBindingHolder(binding)
    }

    fun setOnListItemClickListener(onListItemClickListener: ValueCallback2<E>?) {
        this.listener = onListItemClickListener
    }

    override fun getItemCount(): Int = items.size

}
