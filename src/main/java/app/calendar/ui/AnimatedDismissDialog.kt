/*
 * Shows a dialog with two animations, each loaded by key from an asset folder, and closes itself
 * when the second one ends. initViews sets up both views: the first hides itself when it finishes,
 * while the second starts playing at once and calls dismiss when it finishes. Setup also writes a
 * fixed long to PreferenceStore. onDestroy cancels both animations when the fragment is torn down.
 */
package app.calendar.ui

import extensions.setGone
import databinding.AnimatedDismissBinding
import app.prefs.PreferenceStore
import ad.detail.keys.StringDecoder
import app.ads.interstitial.BindingDialogFragment

/**
 * Animated Dismiss Dialog
 *
 * 双动画自动消失对话框
 */
class AnimatedDismissDialog : BindingDialogFragment<AnimatedDismissBinding>() {

    override fun getScreenName(): String = StringDecoder.lookupKey("", "")

    override fun initViews() {
        // Primary animation: hidden once it finishes
        binding.primaryAnimation.apply {
            setAnimation(StringDecoder.lookupKey("", ""))
            setImageAssetsFolder(StringDecoder.lookupKey("", ""))

            // The end callback removes the first view from layout with setGone; the start, cancel
            // and repeat callbacks do nothing.
            addAnimatorListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {}
                override fun onAnimationEnd(
                    animation: android.animation.Animator
                ) {
                    binding.primaryAnimation.setGone()
                }
                override fun onAnimationCancel(animation: android.animation.Animator) {}
                override fun onAnimationRepeat(animation: android.animation.Animator) {}
            })
        }

        // Secondary animation: dismisses the dialog once it finishes
        binding.secondaryAnimation.apply {
            setAnimation(StringDecoder.lookupKey("", ""))
            setImageAssetsFolder(StringDecoder.lookupKey("", ""))
            playAnimation()

            // The end of this animation is the only place in this class where the dialog closes
            // itself.
            addAnimatorListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {}
                override fun onAnimationEnd(
                    animation: android.animation.Animator
                ) {
                    dismiss()
                }
                override fun onAnimationCancel(animation: android.animation.Animator) {}
                override fun onAnimationRepeat(animation: android.animation.Animator) {}
            })
        }

        // Writes 7990 under a decoded key each time the views are set up, overwriting any value
        // stored there before.
        PreferenceStore.instance().putLong(StringDecoder.lookupKey("", ""), 7990L)
    }

    companion object {
        /**
         * The factory takes no arguments, so every instance starts with no Bundle state.
         */
        @JvmStatic
        fun newInstance(): AnimatedDismissDialog {
            return AnimatedDismissDialog()
        }
    }

    override fun inflateBinding(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?
    ): AnimatedDismissBinding {
        val b = AnimatedDismissBinding.inflate(inflater, container, false)
        return b
    }

    /**
     * Stops both animations after the parent teardown has run.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.primaryAnimation.cancelAnimation()
        binding.secondaryAnimation.cancelAnimation()
    }
}
