/*
 * A span that multiplies text size by proportion in both the measure pass and the draw pass, so
 * the layout matches what is drawn. For example, 0.5 on 40px text gives 20px. Color and underline
 * removal apply only when drawing.
 */
package RalneRio

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

open class ProportionSpan(@JvmField val proportion: Float, @JvmField val color: Int) : MetricAffectingSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.textSize *= proportion
        ds.color = color
        ds.isUnderlineText = false
    }

    override fun updateMeasureState(ds: TextPaint) {
        ds.textSize *= proportion
    }
}
