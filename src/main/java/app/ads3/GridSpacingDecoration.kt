/*
 * Spaces grid items horizontally and draws a bitmap beside each attached item. The gap between
 * columns is worked out once from the screen width, a margin and the item width. getItemOffsets
 * splits that gap across the columns, and onDraw draws one image per child using resource ids from
 * the provider.
 */
package app.ads3

import app.ads.interstitial.AppResources
import device.info.ScreenMetrics

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(private val context: Context,
                            private val spanCount: Int,
                            private val bitmapResourceGetter: TimesProvider) : RecyclerView.ItemDecoration() {

    /**
     * Float gap between adjacent columns. For example, width 1080, margin 40, item width 300 and 3
     * spans give (1080 - 40 - 900) / 2 = 70.
     */
    private val spacing = (ScreenMetrics.getScreenWidth(context) -
            context.resources.getDimension(AppResources.Dimen.margin) -
            (context.resources.getDimension(AppResources.Dimen.itemWidth)) * spanCount) / (spanCount - 1)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount

        // Each item gets spacing * (spanCount - 1) / spanCount in total, split so the outer edges
        // stay flush. With spacing 70 and 3 spans, the left/right insets are 0/46 for column 0,
        // 23/23 for column 1 and 46/0 for column 2.
        outRect.left = (column * spacing / spanCount).toInt()
        outRect.right = (spacing - (column + 1) * spacing / spanCount).toInt()
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        val paint = Paint()
        if (childCount > 0) {
            for (i in 0 until childCount - 1) {
                val child = parent.getChildAt(i)
                // Places the bitmap half a gap past the child's right edge, moved back by 22. Here
                // i is the index among attached children, not the adapter position.
                val left = child.right - 22 + spacing / 2
                val top = context.resources.getDimension(AppResources.Dimen.margin)
                val bitmap = BitmapFactory.decodeResource(context.resources, bitmapResourceGetter.getTimesAt(i))
                c.drawBitmap(
                    bitmap,
                    left.toFloat(),
                    top,
                    paint
                )
            }
        }
    }
}
