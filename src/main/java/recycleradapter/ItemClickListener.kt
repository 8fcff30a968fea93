package recycleradapter

import adapter.MultiItemAdapter
import android.view.View

/** Told of a tap on a row of a MultiItemAdapter, with the item's position. */
fun interface ItemClickListener {
    fun onItemClick(adapter: MultiItemAdapter<*, *>, view: View, position: Int)
}
