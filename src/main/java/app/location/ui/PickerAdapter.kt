/*
 * Shows a fixed list of seven rows and holds no data of its own. Rows before the selected index
 * get a background that depends on the theme and a random height of 60 to 99 dp, which is cached
 * per position. A click on a row's container goes through dispatchItemClick to the inherited
 * listener with that position. setWhiteTheme and setSelectedIndex redraw every row, while
 * setIndexSilently only stores the index.
 */
package app.location.ui

import app.ads.interstitial.ArrayListBindingAdapter
import app.ads.interstitial.AppResources
import app.adbanner.R
import android.content.Context
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import extensions.dpToPx
import app.location.ui.ItemRowBinding
import kotlin.random.Random

class PickerAdapter(context: Context) : ArrayListBindingAdapter<Int, ItemRowBinding>(context) {

    private var whiteTheme = false
    private var selectedIndex = 0
    // Random heights are kept per position so that rebinding does not change them
    private val heightCache = SparseIntArray(ITEM_COUNT)

    override fun createBinding(
        parent: ViewGroup,
        viewType: Int
    ): ItemRowBinding {
        return ItemRowBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun bindItem(
        viewBinding: ItemRowBinding,
        position: Int
    ) {
        // Only positions below selectedIndex are styled; with selectedIndex 3, positions 0, 1 and
        // 2 get a height.
        if (selectedIndex > position) {
            val cachedHeight = heightCache.get(position)
            // SparseIntArray.get returns 0 for a missing key, and stored heights are at least 60,
            // so 0 means no height has been picked yet.
            val heightPx = if (cachedHeight != 0) {
                cachedHeight
            } else {
                // nextInt excludes its upper bound, so the height falls between 60 and 99 dp.
                val randomHeightDp = Random.nextInt(MIN_HEIGHT_DP, MAX_HEIGHT_DP)
                heightCache.put(position, randomHeightDp)
                randomHeightDp
            }
            // The cached value is in dp, and styleItemView converts it to pixels.
            styleItemView(viewBinding.itemView, heightPx * 1f)
        }
        viewBinding.containerView.setOnClickListener { view ->
            dispatchItemClick(this, position, view)
        }
    }

    fun styleItemView(view: View, heightDp: Float) {
        view.setBackgroundResource(
            if (whiteTheme) {
                AppResources.drawable.bg_item_white
            } else {
                R.drawable.bg_item_default
            }
        )
        // Reassigning layoutParams makes the view lay itself out again with the new height.
        view.layoutParams = view.layoutParams.apply {
            height = heightDp.dpToPx().toInt()
        }
    }

    override fun getItemCount(): Int = ITEM_COUNT

    fun setWhiteTheme(isWhite: Boolean) {
        whiteTheme = isWhite
        notifyDataSetChanged()
    }

    val selectedIndexValue: Int
        get() = selectedIndex

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }

    /**
     * Because nothing is notified, rows already on screen keep their old styling until they are
     * bound again.
     */
    fun setIndexSilently(index: Int) {
        selectedIndex = index
    }

    companion object {
        @JvmStatic
        fun dispatchItemClick(adapter: PickerAdapter, position: Int, it: View?) {
            val listener = adapter.listener
            if (listener != null) {
                if (listener != null) {
                    listener.onValueReceived(position)
                }
            }
        }
        private const val MIN_HEIGHT_DP = 60
        private const val MAX_HEIGHT_DP = 100
        private const val ITEM_COUNT = 7
    }
}
