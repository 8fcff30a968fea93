/*
 * A vertical layout with an 18sp single-line title over a plain description line. The title
 * ellipsizes as a marquee that repeats without end. A marquee only runs while its TextView is
 * selected, so setTitle selects it and stop clears the selection. setPrimary and setSecondary only
 * forward to the two setters.
 */
package app.calendar.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** A dialog's title, scrolling when it is too long, over its description. */
class TitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val title = TextView(context).apply {
        textSize = 18f
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
    }
    private val description = TextView(context)

    init {
        orientation = VERTICAL
        addView(title)
        addView(description)
    }

    fun setTitle(text: CharSequence) {
        title.text = text
        // Without this selection a long title would stay cut off instead of scrolling.
        title.isSelected = true
    }

    fun setDescription(text: CharSequence) {
        description.text = text
    }

    fun setPrimary(text: CharSequence) = setTitle(text)

    fun setSecondary(text: CharSequence) = setDescription(text)

    /** Stops the title's scrolling. */
    fun stop() {
        title.isSelected = false
    }
}
