/*
 * TextView that shrinks its line height toward the drawn glyphs. Every setText call wraps the text
 * in a SpannableStringBuilder carrying one LineHeightSpan over its whole length. When layout asks
 * that span for a line height, it measures the text bounds with the view's paint and pulls the
 * font metrics' ascent and descent in toward them. Font padding is turned off at construction, so
 * the platform adds no extra space around the trimmed metrics.
 */
package RalneRio

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.LineHeightSpan
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.absoluteValue
import kotlin.math.max
import kotlin.math.min

open class GlyphTightTextView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun buildTightSpans(text: CharSequence?): SpannableStringBuilder? {
        if (text == null) return null
        val ssb = SpannableStringBuilder(text)
        ssb.setSpan(
            object : LineHeightSpan {
                override fun chooseHeight(
                    text: CharSequence,
                    start: Int,
                    end: Int,
                    spanstartv: Int,
                    lineHeight: Int,
                    fm: Paint.FontMetricsInt
                ) {
                    val boundRect = Rect()
                    // Bounds are measured over the whole text passed to the span, with the view's
                    // paint, not over the single line being laid out.
                    paint.getTextBounds(text.toString(), 0, text.length, boundRect)

                    val builtFontHeight = fm.descent - fm.ascent
                    val actualTextHeight =
                        max(this@GlyphTightTextView.textSize.toInt(), boundRect.bottom - boundRect.top)

                    // topSpace and bottomSpace are the gaps between the font metrics and the glyph
                    // bounds. trimSpace is half of the font height that exceeds actualTextHeight.
                    val topSpace = (fm.ascent - boundRect.top).absoluteValue
                    val bottomSpace = fm.descent - boundRect.bottom
                    val minSpace = min(topSpace, bottomSpace)
                    val trimSpace = (builtFontHeight - actualTextHeight) / 2

                    // 上下减去相同的间距，使得垂直方向看起来居中
                    if (trimSpace < minSpace) {
                        fm.ascent += trimSpace
                        fm.descent -= trimSpace
                    }
                    // 单边减去，使得文本间距尽量接近设置值
                    else {
                        // Example: ascent -30, descent 8, bounds -22..4 and textSize 24 give
                        // height 38, actual 26, trimSpace 6 and minSpace 4. Since topSpace 8 is
                        // not smaller than bottomSpace 4, descent becomes 4 and ascent becomes
                        // -22, a 26-pixel line ending at the glyph bottom.
                        if (topSpace < bottomSpace) {
                            fm.ascent = boundRect.top
                            fm.descent = fm.ascent + actualTextHeight
                        } else {
                            fm.descent = boundRect.bottom
                            fm.ascent = fm.descent - actualTextHeight
                        }
                    }
                }
            },
            0, text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return ssb
    }

    init {
        includeFontPadding = false
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // A null text stays null; any other text is wrapped with the tight span before TextView
        // stores it.
        super.setText(buildTightSpans(text), type)
    }
}
