/*
 * Animates this TextView between two numbers over the given duration on an accelerating curve.
 * CountUpdateListener writes each frame's value into the view through the format assembled here.
 */
package RalneRio

import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator
import android.widget.TextView
import ad.detail.keys.StringDecoder

fun TextView.animateCount(
    startNumber: Number = 0f,
    endNumber: Number,
    duration: Long
) {
    // Both bounds become Float, so an Int endNumber still animates through fractional values. Only
    // the middle decoded piece of the format depends on endNumber's type.
    ValueAnimator.ofFloat(startNumber.toFloat(), endNumber.toFloat())
        .setDuration(duration)
        .apply {
            // The number format depends on whether the target value is a Float
            val format = StringBuilder().apply {
                append(StringDecoder.decode("", ""))
                append(StringDecoder.decode(if (endNumber is Float) "" else "", ""))
                append("f")
            }.toString()
            interpolator = AccelerateInterpolator()
            addUpdateListener(CountUpdateListener(this@animateCount, format))
            start()
        }
}
