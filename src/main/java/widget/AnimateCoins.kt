package widget

import RalneRio.CountUpdateListener
import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator
import android.widget.TextView

// Counts the text up from 0 to [endNumber]: RalneRio.animateCount with the caller's format ([suffix]) instead of its own
fun TextView.animateCoins(endNumber: Float, duration: Long, suffix: String) {
    ValueAnimator.ofFloat(0f, endNumber).setDuration(duration).apply {
        interpolator = AccelerateInterpolator()
        addUpdateListener(CountUpdateListener(this@animateCoins, suffix))
        start()
    }
}
