/*
 * Shows a countdown dialog whose progress bar and an animated property of its text grow to a level
 * derived from a stored long, with buttons that close it or run an action supplied by the caller.
 * The stored value is read once, when the fragment is constructed. initViews sizes the scale from
 * the screen width, wires both buttons, fills the text with 10000 minus the stored value, and then
 * starts the animation. Confirm tracks an event, runs onAction and then dismisses; cancel only
 * dismisses.
 */
package app.calendar.ui

import databinding.CountdownDialogBinding
import app.calendar.ui.PenaltyCalculator
import app.prefs.PreferenceStore
import ad.detail.keys.StringDecoder
import app.analytics.EventTracker
import app.ads.interstitial.BindingDialogFragment
import device.info.ScreenMetrics

/**
 * CountdownDialog2 - Countdown dialog with progress bar, cancel and confirm buttons
 */
class CountdownDialog2 : BindingDialogFragment<CountdownDialogBinding>() {

    override fun getScreenName(): String = StringDecoder.lookupKey("", "")

    /**
     * Falls back to 7990 when nothing is stored under the key; a stored 0 makes startCountdown
     * return early.
     */
    private val delay = PreferenceStore.instance().getLong(StringDecoder.lookupKey("", ""), 7990L)
    /**
     * With the default 7990 this is 2010, the amount formatted into the countdown text; a stored
     * value above 10000 makes it negative.
     */
    private val remainingTime = 10000L - delay

    /**
     * Defaults to a no-op, so confirming without setting it only tracks the event and closes the
     * dialog.
     */
    var onAction: () -> Unit = {}
    /**
     * Stays 50 when no context is attached; otherwise initViews sets it to 70% of the screen
     * width, so a 1080 px screen gives 756.
     */
    private var progressScale = 50f

    override fun initViews() {
        context?.let { progressScale = ScreenMetrics.getScreenWidth(it) * 0.7f }

        binding.cancelButton.setOnClickListener {
            onCancelClick(it)
        }

        binding.confirmButton.setOnClickListener {
            onConfirmClick(it)
        }

        binding.countdownText.text = String.format(
            StringDecoder.lookupKey("", ""),
            PenaltyCalculator.formatMoney(remainingTime)
        )
        startCountdown()
    }

    fun startCountdown() {
        // With a zero value, neither animator is created, so the bar and text stay in their
        // initial state.
        if (delay == 0L) return
        // Integer division scales the stored value down, so 7990 / 100 gives 79 as the bar's
        // target progress.
        val currentProgress = (delay / 100).toInt()

        val progressAnimator = android.animation.ValueAnimator.ofInt(0, currentProgress).apply {
            duration = 800
            addUpdateListener { anim ->
                binding.progressBar.progress = anim.animatedValue as Int
            }
        }

        // Animates a property named by a decoded key from 0 to progressScale × currentProgress ×
        // 0.01; for example, 756 × 79 × 0.01 ≈ 597.2.
        val scaleAnimator = android.animation.ObjectAnimator.ofFloat(
            binding.countdownText, StringDecoder.lookupKey("", ""), 0f, (progressScale * currentProgress * 0.01f)
        ).apply {
            duration = 800
            addUpdateListener { anim ->
            }
        }

        // Runs both 800 ms animators together, so the bar and the text reach their targets at the
        // same moment.
        android.animation.AnimatorSet().apply {
            playTogether(progressAnimator, scaleAnimator)
            start()
        }
    }

    override fun inflateBinding(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?): CountdownDialogBinding = CountdownDialogBinding.inflate(inflater, container, false)

    /**
     * Click cancel button -> close
     */
    private fun onCancelClick(view: android.view.View) {
        dismiss()
    }

    /**
     * Click confirm button -> track event + dialog action + close
     */
    private fun onConfirmClick(view: android.view.View) {
        // The event is recorded before the caller's action runs, and the dialog is dismissed only
        // after both.
        EventTracker.trackEvent(StringDecoder.lookupKey("", ""))
        onAction()
        dismiss()
    }

    companion object {
        /**
         * Factory method
         */
        @JvmStatic
        fun newInstance(): CountdownDialog2 {
            return CountdownDialog2()
        }
    }
}
