/*
 * Shows a full-screen, undimmed, non-cancellable dialog that displays a message string taken from
 * its arguments. newInstance puts the string into the arguments bundle and initViews reads it
 * back. A badge pop-in runs first, and its end starts three looping animations on the confirm
 * button and two icons. Confirm opens a task dialog from AdDialogLauncher and then dismisses this
 * one; close only dismisses. onResume keeps the activity screen on.
 */
package app.wallet

import ad.detail.keys.StringTable
import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.OvershootInterpolator
import androidx.lifecycle.lifecycleScope
import app.ads.interstitial.AdDialogLauncher
import app.ads.interstitial.BindingDialogFragment
import app.ads.load.AdSlotManager
import app.view.WindowUtils
import databinding.AnimatedMessageBinding
import extensions.setVisible
import extensions.cancelOnDestroy
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AnimatedMessageDialog : BindingDialogFragment<AnimatedMessageBinding>() {

    var message: String = StringTable.decode("", "")

    override fun getScreenName(): String = StringTable.decode("", "")
    /**
     * A dim of zero with match-parent width and height makes the dialog cover the whole window
     * without darkening what lies behind it.
     */
    override fun getDimAmount(): Float = 0f
    override fun getWindowWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT
    override fun getWindowHeight(): Int = WindowManager.LayoutParams.MATCH_PARENT

    override fun initViews() {
        AdSlotManager.getInstanceLazy().loadAd(2000)
        // Falls back to the decoded default when the arguments are missing or hold null under the
        // key, as they do after newInstance(null).
        message = arguments?.getString(StringTable.decode("", "")) ?: StringTable.decode("", "")

        // With both outside touches and back presses disabled, the confirm and close buttons are
        // the only ways to dismiss the dialog.
        setCancelableOnTouchOutside(false)
        setCancelable(false)

        // The button shrinks to 0.9 and returns forever; with REVERSE each leg takes 350 ms, so
        // one full pulse lasts 700 ms.
        val animatorScaleBtn = ValueAnimator.ofFloat(1f, 0.9f).apply {
            addUpdateListener { valueAnimator ->
                val value = valueAnimator.animatedValue as Float
                binding.confirmButton.scaleX = value
                binding.confirmButton.scaleY = value
            }
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 350L
        }.cancelOnDestroy(viewLifecycleOwner)

        // The pulse icon collapses to scale 0 and grows back to 1, on the same 350 ms legs as the
        // button.
        val animator = ValueAnimator.ofFloat(1f, 0.0f).apply {
            addUpdateListener { valueAnimator ->
                val animatedValue = valueAnimator.animatedValue as Float
                binding.pulseIcon.scaleX = animatedValue
                binding.pulseIcon.scaleY = animatedValue
            }
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 350L
        }.cancelOnDestroy(viewLifecycleOwner)

        // The same value goes to X and Y, so the floating icon moves along a diagonal, out to 50
        // pixels and back.
        val animatorY = ValueAnimator.ofFloat(50f).apply {
            addUpdateListener { valueAnimator ->
                val animatedValue = valueAnimator.animatedValue as Float
                binding.floatingIcon.translationX = animatedValue
                binding.floatingIcon.translationY = animatedValue
            }
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 350L
        }.cancelOnDestroy(viewLifecycleOwner)

        // Runs only once: scale and alpha rise together from 0.3 to 1, and OvershootInterpolator
        // makes the badge briefly grow past full size.
        ValueAnimator.ofFloat(0.3f, 1f).apply {
            addUpdateListener { valueAnimator ->
                val value = valueAnimator.animatedValue as Float
                binding.badge.scaleX = value
                binding.badge.scaleY = value
                binding.badge.alpha = value
            }
            interpolator = OvershootInterpolator()
            duration = 300
            // Looping animations begin once the badge has popped in
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // onAnimationCancel is empty, so if the badge animation is cancelled instead of
                // ending, the looping animations never start.
                override fun onAnimationEnd(animation: Animator) {
                    animatorScaleBtn.start()
                    animator.start()
                    animatorY.start()
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }

        // setVisible runs only after a 2000 ms delay on the fragment's lifecycleScope.
        lifecycleScope.launch {
            delay(2000)
            binding.closeButton.setVisible()
        }

        binding.messageText.text = message

        binding.confirmButton.setOnClickListener {
            val dialog = AdDialogLauncher.createTaskDialog(StringTable.decode("", ""))
            // The task dialog goes on the activity's fragment manager, so it is shown before this
            // dialog dismisses itself and does not depend on it.
            dialog.show(requireActivity().supportFragmentManager, StringTable.decode("", ""))
            dismissAllowingStateLoss()
        }

        binding.closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    companion object {
        /**
         * cashNum may be null; initViews then uses the fallback message.
         */
        fun newInstance(cashNum: String?): AnimatedMessageDialog {
            return AnimatedMessageDialog().apply {
                arguments = Bundle().apply {
                    putString(StringTable.decode("", ""), cashNum)
                }
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): AnimatedMessageBinding {
        // attachToParent is false because the dialog framework attaches the returned root view
        // itself.
        return AnimatedMessageBinding.inflate(inflater, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Sets keep-screen-on on the activity every time the dialog resumes.
        WindowUtils.setKeepScreenOn(requireActivity(), true)
    }
}
