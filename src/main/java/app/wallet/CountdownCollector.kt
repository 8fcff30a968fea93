/*
 * Shows each emitted count, divided by the local task progress, in the dialog's count view. The
 * first value is written directly. Later values animate over 400 ms from the number currently
 * shown to the new one.
 */
package app.wallet

import MidaVio.TaskState
import RalneRio.CountUpdateListener
import ad.detail.keys.StringDecoder
import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator
import kotlinx.coroutines.flow.FlowCollector

class CountdownCollector(private val dialog: NoviceTaskDialog) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        animateCount(value)
    }

    suspend fun animateCount(i: Int) {
        if (NoviceTaskDialog.getBindingOf(dialog).countView.text.isEmpty()) {
            NoviceTaskDialog.getBindingOf(dialog).countView.setText("${i / TaskState.getLocalManager().getProgress()}")
        } else {
            val textView = NoviceTaskDialog.getBindingOf(dialog).countView
            val originalText = textView.text.toString()

            // The displayed text goes through a string replacement and is then parsed, and toFloat
            // throws NumberFormatException if what remains is not a number.
            val numericPart = if (originalText.contains(StringDecoder.lookupKey("","")))
                originalText.replace(StringDecoder.lookupKey("",""), StringDecoder.lookupKey("",""))
            else originalText

            val startFloat = numericPart.toFloat()
            // The division happens before toFloat, so if getProgress returns an Int, 250 / 100
            // gives 2.0, not 2.5.
            val endFloat = (i / TaskState.getLocalManager().getProgress()).toFloat()

            ValueAnimator.ofFloat(startFloat, endFloat).apply {
                duration = 400

                val suffix = "${StringDecoder.lookupKey("","")}${StringDecoder.lookupKey("","")}"

                interpolator = AccelerateInterpolator()
                addUpdateListener(CountUpdateListener(textView, suffix))
                start()
            }
        }
    }
}
