/*
 * Shows how close the wallet's cash count is to 5, with an animated entrance. The banner pops in
 * by scale and alpha from 0.3 to 1 over 300 ms. When that ends, ChainAnimatorListener starts two
 * endless loops: the icon bobs between -10 and +10 px, and the positive button pulses between full
 * and 90% size. Both loops are registered with cancelOnDestroy against viewLifecycleOwner. Both
 * buttons only dismiss the dialog.
 */
package app.luckydraw

import databinding.RatingDialogBinding
import app.ads.interstitial.BindingDialogFragment
import app.wallet.WalletManager
import ad.detail.keys.StringDecoder
import android.animation.Animator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import extensions.cancelOnDestroy

internal class RatingDialog : BindingDialogFragment<RatingDialogBinding>() {

    override fun getScreenName(): String =
        StringDecoder.lookupKey("", "")

    override fun initViews() {
        // With REVERSE and INFINITE repeat, the icon swings from -10 to +10 px and back, each leg
        // taking 700 ms.
        val transYAnimator = ValueAnimator.ofFloat(-10.0f, 10.0f)
        transYAnimator.addUpdateListener { animator ->
            val trans = animator.animatedValue as Float
            binding.iconView.translationY = trans
        }
        transYAnimator.repeatMode = ValueAnimator.REVERSE
        transYAnimator.repeatCount = ValueAnimator.INFINITE
        // An INFINITE animator never ends on its own, so it is bound to the view's lifecycle
        // rather than left running against binding.
        transYAnimator.cancelOnDestroy(viewLifecycleOwner)
        transYAnimator.interpolator = AccelerateInterpolator()
        transYAnimator.duration = 700L
        // No duration is set, so ValueAnimator's default duration applies to each pulse leg.
        val scaleAnimator = ValueAnimator.ofFloat(1.0f, 0.9f)
        scaleAnimator.addUpdateListener { animator ->
            val scale = animator.animatedValue as Float
            binding.positiveButton.scaleX = scale
            binding.positiveButton.scaleY = scale
        }
        scaleAnimator.repeatMode = ValueAnimator.REVERSE
        scaleAnimator.repeatCount = ValueAnimator.INFINITE
        scaleAnimator.cancelOnDestroy(viewLifecycleOwner)
        // Alpha reuses the scale value, so the banner fades up from 30% opacity as it grows.
        val appearAnimator = ValueAnimator.ofFloat(0.3f, 1.0f)
        appearAnimator.addUpdateListener { animator ->
            val scale = animator.animatedValue as Float
            binding.bannerView.scaleX = scale
            binding.bannerView.scaleY = scale
            binding.bannerView.alpha = scale
        }
        // The overshoot makes the banner briefly grow past full size before it settles at 1.0.
        appearAnimator.interpolator = OvershootInterpolator()
        appearAnimator.duration = 300L
        appearAnimator.addListener(ChainAnimatorListener(scaleAnimator, transYAnimator))
        appearAnimator.start()
        binding.positiveButton.setOnClickListener {
            // The state-loss variant avoids the exception a normal dismiss throws after the host
            // has saved its state.
            this.dismissAllowingStateLoss()
        }

        binding.negativeButton.setOnClickListener {
            this.dismissAllowingStateLoss()
        }
        val cashNum = WalletManager.getCashCount()
        // Integer math turns the count into a percentage of 5; for example, 3 gives 3*100/5 = 60
        // and 7 gives 140.
        binding.progressBar.progress = cashNum * 100 / 5
        binding.totalText.text = "/" + 5
        binding.countText.text = (cashNum).toString()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): RatingDialogBinding {
        return RatingDialogBinding.inflate(inflater, container, false)
    }

    override fun getWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getWindowHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getDimAmount(): Float {
        return 0.0f
    }

    // Starts the looping animators once the appear animation has finished
    private class ChainAnimatorListener : Animator.AnimatorListener {

        private val scaleAnimator: ValueAnimator
        private val translateAnimator: ValueAnimator

        constructor(scaleAnimator: ValueAnimator, translateAnimator: ValueAnimator) {
            this.scaleAnimator = scaleAnimator
            this.translateAnimator = translateAnimator
        }

        /**
         * The remaining callbacks are empty because only the end of the appear animation matters.
         */
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            scaleAnimator.start()
            translateAnimator.start()
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

    }

}
