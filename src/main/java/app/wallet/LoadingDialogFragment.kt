package app.wallet

import databinding.LoadingBinding
import EvteLin.FlowTimer
import ad.detail.keys.StringTable
import android.animation.Animator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import androidx.lifecycle.lifecycleScope
import app.ads.interstitial.BindingDialogFragment
import app.view.WindowUtils
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import extensions.cancelOnDestroy

class LoadingDialogFragment : BindingDialogFragment<LoadingBinding>() {

    companion object {
        fun create() = LoadingDialogFragment()
    }

    override fun initViews() {
        setCancelableOnTouchOutside(false)
        setCancelable(false)

        // Create a ValueAnimator for the rotation animation
        val rotationAnimator = ValueAnimator.ofFloat(360f)
        rotationAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            binding.rotateView.rotation = value  // Update the rotation
        }
        rotationAnimator.interpolator = LinearInterpolator()
        rotationAnimator.duration = 3000
        rotationAnimator.repeatMode = ValueAnimator.RESTART  // Spin continuously
        rotationAnimator.repeatCount = ValueAnimator.INFINITE  // Infinite loop
        rotationAnimator.cancelOnDestroy(viewLifecycleOwner)

        // Create a ValueAnimator for the fading effect
        val fadeAnimator = ValueAnimator.ofFloat(0.2f, 1f)

        fadeAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            binding.fadeViewA.alpha = value  // Update alpha for fading effect
            binding.fadeViewB.alpha = value  // Update alpha for fading effect
            binding.fadeViewC.alpha = value  // Update alpha for fading effect
        }
        fadeAnimator.duration = 800
        fadeAnimator.repeatMode = ValueAnimator.REVERSE  // Fade in and out
        fadeAnimator.repeatCount = ValueAnimator.INFINITE  // Infinite loop
        fadeAnimator.cancelOnDestroy(viewLifecycleOwner)

        // First animation: Scale and alpha when first opened
        val initialScaleAndFadeAnimator = ValueAnimator.ofFloat(0.3f, 1f)
        initialScaleAndFadeAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            binding.pulseView.scaleX = value  // Scale X
            binding.pulseView.scaleY = value  // Scale Y
            binding.pulseView.alpha = value  // Alpha (opacity)
        }
        initialScaleAndFadeAnimator.interpolator = OvershootInterpolator()  // Bouncy effect
        initialScaleAndFadeAnimator.duration = 300  // Short duration for initial appearance

        // Add listener to start the repeating animation after the first one ends
        initialScaleAndFadeAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // Start the continuous rotation and fading animations after the initial one
                rotationAnimator.start()
                fadeAnimator.start()
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })

        // Start the initial scale and fade animation when the view is first opened
        initialScaleAndFadeAnimator.start()

        // Flow to update the progress bar
        // The flow is collected in the lifecycle scope so the UI is updated on the main thread
        var progress = 100
        lifecycleScope.launch(Dispatchers.IO) {
            FlowTimer.periodicFlow(
                30.toDuration(DurationUnit.MILLISECONDS),
                repeatCount = progress,
            ).onEach {
                binding.progressBar.progress = 100 - progress
                progress--
            }.onCompletion {
                dismissAllowingStateLoss()
            }.launchIn(lifecycleScope)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): LoadingBinding {
        return LoadingBinding.inflate(inflater, container, false)
    }

    override fun getWindowWidth(): Int =
        WindowManager.LayoutParams.MATCH_PARENT

    override fun getWindowHeight(): Int =
        WindowManager.LayoutParams.MATCH_PARENT

    override fun getScreenName(): String =
        StringTable.decrypt("", "")

    override fun getDimAmount(): Float =
        0.0f

    override fun onResume() {
        super.onResume()
        WindowUtils.setImmersive(requireActivity(), true)
    }

}
