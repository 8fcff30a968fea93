package RalneRio

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * The header bar at the top of a screen: holds the screen's title (and whatever the screen puts in it),
 * is shown, titled and refreshed by its screen after the screen has moved it below the status bar.
 */
class HeaderBinding @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView by lazy {
        TextView(context).apply {
            textSize = 18f
            gravity = Gravity.CENTER
            val pad = (12 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            this@HeaderBinding.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    fun setTitle(@StringRes resId: Int) {
        titleView.setText(resId)
    }

    /** Puts a back button at the start of the header: it closes the screen. */
    fun setupBack() {
        addView(TextView(context).apply {
            text = "←"
            textSize = 18f
            val pad = (12 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            setOnClickListener { (context as? Activity)?.finish() }
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.CENTER_VERTICAL))
    }

    fun show() {
        visibility = VISIBLE
    }

    /** Lays the header out again, e.g. after its margins were changed. */
    fun refresh() {
        requestLayout()
        invalidate()
    }
}
