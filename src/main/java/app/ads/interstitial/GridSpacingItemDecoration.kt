/*
 * Adds spacing around RecyclerView grid cells by splitting each horizontal gap between
 * neighbouring columns, with optional padding on the outer edges.
 */
package app.ads.interstitial

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    private val spanCount: Int = 1,
    private val xSpacing: Int,
    private val ySpacing: Int,
    private val includeEdge: Boolean = false
) : RecyclerView.ItemDecoration() {

    constructor(spanCount: Int = 1, spacing: Int, includeEdge: Boolean = false) : this(
        spanCount = spanCount,
        xSpacing = spacing,
        ySpacing = spacing,
        includeEdge = includeEdge
    )

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position: Int = parent.getChildAdapterPosition(view)
        val column: Int = position % spanCount
        if (includeEdge) {
            // With edges on, column offsets work out as in this example: spanCount 3 and xSpacing
            // 30 give left/right of 30/10, 20/20 and 10/30, so every inner gap and both outer
            // edges are 30.
            outRect.left = xSpacing - column * xSpacing / spanCount
            outRect.right = (column + 1) * xSpacing / spanCount
            if (position < spanCount) {
                outRect.top = ySpacing
            }
            outRect.bottom = ySpacing
        } else {
            // Without edges, the outer sides are zero and inner gaps stay at xSpacing: spanCount 3
            // and xSpacing 30 give 0/20, 10/10 and 20/0.
            outRect.left = column * xSpacing / spanCount
            outRect.right = xSpacing - (column + 1) * xSpacing / spanCount
            if (position >= spanCount) {
                outRect.top = ySpacing
            }
        }
    }
}
