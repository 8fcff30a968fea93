/*
 * On each animation frame, formats the animator's current value with the stored format string and
 * shows the result in the TextView.
 */
package RalneRio

import android.animation.ValueAnimator
import android.widget.TextView

class CountUpdateListener(
    val textView: TextView,
    val format: String,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        textView.text = format.format(animation.animatedValue)
    }
}
