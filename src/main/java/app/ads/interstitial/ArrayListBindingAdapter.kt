/*
 * Backs a RecyclerView with an ArrayList and leaves view creation and binding to subclasses.
 * onCreateViewHolder wraps the binding from createBinding in a BindingHolder. Each bind call
 * passes that binding and a position to bindItem, or to bindItemPayloads when payloads arrive. The
 * add, update and replace methods change dataList first and then notify the adapter.
 */
package app.ads.interstitial

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class ArrayListBindingAdapter<E, VB : ViewBinding>(val context: Context) : RecyclerView.Adapter<BindingHolder<VB>>() {

    var listener: ValueCallback2<E>? = null
    val dataList = ArrayList<E>()

    abstract fun bindItem(viewBinding: VB, position: Int)

    abstract fun createBinding(parent: ViewGroup, viewType: Int): VB

    fun addItem(data: E) {
        dataList.add(data)
        // This runs after the add, so size minus one is the new row: two items become three, and
        // row 2 is reported as inserted.
        notifyItemInserted(dataList.size - 1)
    }

    fun addItems(dataList: List<E>) {
        updateItems(dataList = dataList, false)
    }

    fun updateItems(dataList: List<E>, reset: Boolean) {
        // The parameter shadows the field, so this.dataList is the adapter's own list. With reset
        // false, the new items are appended after the old ones.
        if (reset) this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    fun replaceItems(dataList: List<E>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): E? {
        // Positions at or past the end give null instead of throwing: with three items, position 3
        // returns null.
        if (position >= dataList.size) return null
        return dataList[position]
    }

    open fun bindItemPayloads(viewBinding: VB, position: Int, payloads: MutableList<Any?>) {
        bindItem(viewBinding, position)
    }

    override fun onBindViewHolder(holder: BindingHolder<VB>, position: Int) {
        bindItem(holder.binding, position)
    }

    override fun onBindViewHolder(holder: BindingHolder<VB>, position: Int, payloads: MutableList<Any?>) {
        // Empty payloads ask for a full rebind, and the default bindItemPayloads also falls back
        // to one.
        if (payloads.isEmpty()) {
            bindItem(holder.binding, position = position)
        } else {
            bindItemPayloads(holder.binding, position = position, payloads = payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder<VB> {
        val binding = createBinding(parent, viewType)
        return BindingHolder(binding)
    }

    fun setOnListItemClickListener(onListItemClickListener: ValueCallback2<E>?) {
        this.listener = onListItemClickListener
    }

    override fun getItemCount(): Int = dataList.size

}
