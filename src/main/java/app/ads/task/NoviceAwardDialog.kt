/*
 * Shows the first novice screen, full-screen and not cancellable: its next button pops in, then
 * the gift image animates without end. Tapping next tracks an event, adds NoviceAwardDaysDialog
 * and dismisses this dialog, so the days dialog follows it.
 */
package app.ads.task

import databinding.DialogNoviceAwardBinding
import ad.detail.keys.StringTable
import app.ads.interstitial.BindingDialogFragment
import app.analytics.EventTracker
import app.view.WindowUtils
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import extensions.cancelOnDestroy

class NoviceAwardDialog : BindingDialogFragment<DialogNoviceAwardBinding>() {
    override fun getScreenName() = StringTable.decode("", "")
    override fun getDimAmount() = 0f

    override fun getWindowWidth() = WindowManager.LayoutParams.MATCH_PARENT
    override fun getWindowHeight() = WindowManager.LayoutParams.MATCH_PARENT

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DialogNoviceAwardBinding {
        return DialogNoviceAwardBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        WindowUtils.setFullScreen(requireActivity(),false)
        setCancelableOnTouchOutside(false)
        setCancelable(false)

        // Scales the button from 0.2 to 1.0 in 400 ms, and the overshoot of 1.3 carries it briefly
        // past full size before it settles.
        val scaleAnimator = ValueAnimator.ofFloat(0.2f, 1.0f)
        scaleAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            binding.nextButton.scaleX = value
            binding.nextButton.scaleY = value
        }
        scaleAnimator.interpolator = OvershootInterpolator(1.3f)
        scaleAnimator.duration = 400
        scaleAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}
            // The endless animation starts only once the pop-in has finished.
            override fun onAnimationEnd(animator: Animator) {
                // Animates the property named by the decoded string on giftImage from its current
                // value to 360.
                val rotateAnimator = ObjectAnimator.ofFloat(binding.giftImage, StringTable.decode("", ""), 360f)
                rotateAnimator.duration = 7000
                rotateAnimator.interpolator = LinearInterpolator()
                rotateAnimator.repeatMode = ObjectAnimator.RESTART
                // The animation is linear and restarts with no repeat limit, one 7000 ms cycle
                // after another.
                rotateAnimator.repeatCount = ObjectAnimator.INFINITE
                rotateAnimator.cancelOnDestroy(this@NoviceAwardDialog).start()
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        })
        scaleAnimator.start()

        binding.nextButton.setOnClickListener {
            EventTracker.shared.trackEvent(StringTable.decode("", ""))
            // The days dialog is added before this one is dismissed, and both calls allow state
            // loss so a tap after the state is saved does not throw.
            requireActivity().supportFragmentManager.beginTransaction().add(NoviceAwardDaysDialog(), StringTable.decode("", "")).commitAllowingStateLoss()
            dismissAllowingStateLoss()
        }
    }
}
