/*
 * Shows a full-screen, undimmed promo dialog that the user can leave only through its close or
 * skip controls. During setup it plays an intro animation on the root container. When that
 * animation ends, it starts a pulse on the promo image and asks AdSlotManager to preload an ad.
 * The close icon records an analytics event before dismissing, while skip dismisses with no event.
 */
package app.wallet

import android.animation.Animator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads.interstitial.BindingDialogFragment
import app.ads.load.AdSlotManager
import app.analytics.EventTracker
import app.animation2.openDialog as createLayerAnimator
import app.animation2.pulseInfinite as createPulseAnimator
import databinding.PromoDialogBinding
import ad.detail.keys.StringDecoder
import extensions.cancelOnDestroy

class PromoDialogFragment : BindingDialogFragment<PromoDialogBinding>() {

    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getDimAmount(): Float = 0F

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): PromoDialogBinding =
        PromoDialogBinding.inflate(inflater, container, false)

    override fun setupViews() {
        // Outside touches and back presses are both disabled, so the two buttons are the only ways
        // to leave.
        setCancelableOnTouchOutside(false)
        isCancelable = false
        startIntroAnimation()

        binding.ivClose.setOnClickListener { onTrackedCloseClick(it) }
        binding.btnSkip.setOnClickListener { onDismissClick(it) }
    }

    fun startIntroAnimation() {
        // cancelOnDestroy ties the pulse to the view lifecycle, so it stops when the view is
        // destroyed even though it starts later.
        val pulseAnimator = createPulseAnimator(binding.ivPromo).cancelOnDestroy(viewLifecycleOwner)
        val layerAnimator = createLayerAnimator(binding.rootContainer)
        // The pulse only starts once the layer intro has finished.
        layerAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                pulseAnimator.start()
                // The preload request is made here, after the intro ends, rather than during
                // setup.
                AdSlotManager.instance.preloadAd(1020)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        layerAnimator.start()
    }

    private fun onTrackedCloseClick(view: View) {
        EventTracker.shared.trackEvent(StringDecoder.decode("", ""))
        onDismissClick(view)
    }

    private fun onDismissClick(view: View) {
        // The state-loss variant lets dismissal go through even after the fragment's state has
        // been saved.
        dismissAllowingStateLoss()
    }

    override fun getScreenName(): String = StringDecoder.decode("", "")

}
