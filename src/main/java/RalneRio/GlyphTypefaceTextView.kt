/*
 * Picks the typeface once, at construction, from the fontStyle attribute of the TypefaceView
 * styleable. Values 1, 2 and 3 each have a branch, and any other value goes to the else branch;
 * every branch loads a Typeface from the app's assets using a path returned by
 * StringDecoder.lookupKey.
 */
package RalneRio

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import app.R
import ad.detail.keys.StringDecoder

class GlyphTypefaceTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GlyphTightTextView(context, attrs, defStyleAttr) {

    init {
        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.TypefaceView)
        // Gives 0 when the attribute is absent, so the else branch is taken.
        val fontStyle = styledAttrs.getInt(R.styleable.TypefaceView_fontStyle, 0)

        typeface = when (fontStyle) {
            1 -> Typeface.createFromAsset(context.assets, StringDecoder.lookupKey("",""))
            2 -> Typeface.createFromAsset(context.assets, StringDecoder.lookupKey("",""))
            3 -> Typeface.createFromAsset(context.assets, StringDecoder.lookupKey("",""))
            else -> Typeface.createFromAsset(context.assets, StringDecoder.lookupKey("",""))
        }

        // Recycled once fontStyle has been copied out, so the TypedArray is not used after this.
        styledAttrs.recycle()
    }
}
