/*
 * Draws outlined text by running the parent onDraw twice: first filled in the text color, then
 * stroked in strokeColor on top. Stroke settings come from the StrokeTextView attributes at
 * construction or from the setters. A width of 0 skips the outline pass. isDrawing blocks
 * invalidate while onDraw swaps text colors.
 */
package RalneRio

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import app.R

@SuppressLint("RestrictedApi")
class StrokeTextView : androidx.appcompat.widget.AppCompatTextView,
    androidx.core.widget.AutoSizeableTextView {
    @JvmField
    var strokeColor = 0
    @JvmField
    var isDrawing = false
    /**
     * Measured in pixels. It stays 0 unless set, because defaultStrokeWidth is still 0 when
     * initAttrs reads it, so no outline is drawn by default.
     */
    @JvmField
    var strokeWidth = 0f
    @JvmField
    var defaultStrokeWidth = 0f
    @JvmField
    var fakeBold = false

    constructor(context: Context) : super(context) {
        initAttrs(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttrs(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttrs(context, attrs)
    }

    fun initAttrs(context: Context?, attrs: AttributeSet?) {
        if(attrs != null) {
            val ar = context?.obtainStyledAttributes(attrs, R.styleable.StrokeTextView)!!
            // Falls back to the current text color, so the outline matches the fill unless a color
            // is given.
            strokeColor = ar.getColor(R.styleable.StrokeTextView_strokeColor, currentTextColor)
            strokeWidth = ar.getDimension(R.styleable.StrokeTextView_strokeWidth, defaultStrokeWidth)
            // fakeBold is only read from attributes; when attrs is null it keeps its false initial
            // value.
            this.fakeBold = ar.getBoolean(R.styleable.StrokeTextView_fakeBold, false)
            ar.recycle()
        } else {
            strokeColor = currentTextColor
            strokeWidth= defaultStrokeWidth
        }
        this.strokeWidth = strokeWidth.toFloat()
    }

    fun setStrokeColor(strokeColor: Int) {
        this.strokeColor = strokeColor
    }

    // Sets stroke width in actual pixels
    fun setStrokeWidth(strokeWidth: Float) {
        // Takes effect on the next draw; none of the setters call invalidate.
        this.strokeWidth = strokeWidth
    }

    // Sets stroke width in specified unit
    fun setStrokeWidthWithUnit(unit: Int, strokeWidth: Float) {
        // Converts to pixels using the display metrics; for example, COMPLEX_UNIT_DIP with 2f at
        // density 3.0 gives 6px.
        this.strokeWidth =
            TypedValue.applyDimension(unit, strokeWidth, context.resources.displayMetrics)
    }

    // setTextColor during onDraw would otherwise trigger redraw loops
    override fun invalidate() {
        if (!isDrawing) super.invalidate()
    }

    // Draws the filled text first, then the outline on top in the stroke color
    public override fun onDraw(canvas: Canvas) {
        if (strokeWidth > 0) {
            isDrawing = true
            val p = paint
            p.style = Paint.Style.FILL
            // Set on the shared paint, so the stroke pass is also fake-bolded.
            p.isFakeBoldText = this.fakeBold
            super.onDraw(canvas)
            // Saved so the fill color can be put back after the stroke pass swaps it out.
            val textColor = currentTextColor
            p.style = Paint.Style.STROKE
            p.strokeWidth = strokeWidth
            setTextColor(strokeColor)
            super.onDraw(canvas)
            setTextColor(textColor)
            // Cleared only after the color is restored, so neither setTextColor call schedules
            // another draw.
            isDrawing = false
        } else {
            super.onDraw(canvas)
        }
    }
}
