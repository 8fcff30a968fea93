/*
 * Shows a dialog whose close button stays dimmed and unclickable while a three-second animator
 * counts down from 3 to 0, writing each value into a looked-up format string in the countdown
 * text. When the animator ends, the button returns to full opacity, becomes clickable and the text
 * is replaced; tapping it dismisses the dialog. Touches outside the dialog do not cancel it.
 */
package app.calendar.ui

import ad.detail.keys.StringDecoder
import android.animation.Animator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ads.interstitial.BindingDialogFragment
import databinding.DialogCountdownBinding

class CountdownDialog : BindingDialogFragment<DialogCountdownBinding>() {
    override fun getScreenName(): String =
        StringDecoder.lookupKey("", "")

    override fun initViews() {
        setCancelableOnTouchOutside(false)

        binding.closeButton.setOnClickListener {
            dismiss()
        }

        // The locked state is set before startCountdown runs, so the button cannot dismiss
        // anything until onAnimationEnd unlocks it.
        binding.closeButton.alpha = 0.5f
        binding.closeButton.isClickable = false

        startCountdown()
    }

    fun startCountdown() {
        // Integer values step 3, 2, 1, 0 across 3000 ms, so each number shows for roughly a
        // second; the default interpolator is not linear.
        val countdownAnimator = ValueAnimator.ofInt(3, 0)
        countdownAnimator.duration = 3000

        countdownAnimator.addUpdateListener { animation ->
            val currentValue = animation.animatedValue as Int
            binding.countdownText.text = String.format(
                StringDecoder.lookupKey("", ""),
                currentValue.toString()
            )
        }

        countdownAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            // Android also calls this after a cancel, so a cancelled countdown still unlocks the
            // button.
            override fun onAnimationEnd(animation: Animator) {
                binding.closeButton.alpha = 1f
                binding.closeButton.isClickable = true
                binding.countdownText.text = StringDecoder.lookupKey("", "")
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })

        countdownAnimator.start()
    }
    override fun inflateBinding(layoutInflater: LayoutInflater, container: ViewGroup?): DialogCountdownBinding {
        return DialogCountdownBinding.inflate(layoutInflater, container, false)
    }
    companion object Factory{
        fun create():CountdownDialog{
            return CountdownDialog()
        }
    }
}
