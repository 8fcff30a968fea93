/*
 * A full-screen dialog that cannot be cancelled plays an intro animation, then loads an ad on tap
 * and shows it in its own container. It serves as both the load listener and the ad event listener
 * for that ad. After the ad reports an impression, it logs analytics, moves a task timer forward
 * and opens a promo dialog. When the promo signals that its activity is ready, a second ad loads
 * in the promo's scope and this dialog dismisses itself.
 */
package app.wallet

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.animation.doOnEnd
import androidx.core.timer.setTimeOut
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.bmi.AdAnalytics
import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import app.ads.interstitial.ActivityReadyListener
import app.ads.interstitial.PrimaryDialog
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import app.analytics.EventTracker
import app.animation2.handWavingInfinite as createHandWaveAnimator
import app.animation2.openDialog as createLayerAnimator
import app.animation2.pulseInfinite as createPulseAnimator
import app.error.AppError
import EvteLin.ToastHelper.show as report
import app.reward.RewardDialogBinding
import ad.detail.keys.StringDecoder
import app.sync.SyncScheduler
import MidaVio.TaskState
import EvteLin.ToastHelper as Utils
import extensions.setVisible
import extensions.cancelOnDestroy
import datetime.truncateToDay

class RewardAdDialog : PrimaryDialog<RewardDialogBinding>(), AdLoadListener, AdEventListener {
    
    /**
     * Read once, on first access, from the fragment arguments; missing arguments or a missing key
     * yield false.
     */
    private val isRewardEnabled by lazy { arguments?.getBoolean(StringDecoder.decode("", "")) ?: false }
    
    override fun initViews() {
        setCancelableOnTouchOutside(false)
        isCancelable = false
        startIntroAnimation()
        binding.watchButton.setOnClickListener { onWatchClick() }
        binding.closeButton.setOnClickListener { dismissAllowingStateLoss() }
        // The close button stays hidden until this timeout fires, so the user cannot leave before
        // then because cancelling is disabled above.
        setTimeOut(3L) {
            binding.closeButton.setVisible()
        }
    }

    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getScreenName(): String =
        StringDecoder.decode("", "")
    override fun getDimAmount() = 0f

    private fun startIntroAnimation() {
        // Both looping animators are created here but start only when the layer animation ends;
        // each is passed to cancelOnDestroy with viewLifecycleOwner.
        val pulseAnimator = createPulseAnimator(binding.pulseIcon).cancelOnDestroy(viewLifecycleOwner)
        val handWaveAnim = createHandWaveAnimator(binding.leftWaveIcon, binding.rightWaveIcon).cancelOnDestroy(viewLifecycleOwner)
        createLayerAnimator(binding.waveLayer).apply {
            doOnEnd {
                pulseAnimator.start()
                handWaveAnim.start()
                // The preload uses the same slot id that onWatchClick later loads.
                AdSlotManager.getInstance().preloadAd(2000)
            }
        }.start()
    }

    private fun onWatchClick() {
        EventTracker.trackEvent(StringDecoder.decode("", ""))
        showLoading()
        // The result comes back through onAdLoaded or onAdTimeout, and both of them hide the
        // loading state.
        AdSlotManager.getInstance().loadAd(2000, listener = this@RewardAdDialog, scope = lifecycleScope)
    }

    override fun onAdLoaded(ad: AdFlyweight) {
        hideLoading()
        // Passing this dialog as the event listener routes the ad's events to the overrides below.
        ad.show(requireActivity(), binding.adContainer, this@RewardAdDialog)
    }

    override fun onAdShowError(adError: AppError) {
    }

    override fun onAdClicked() = hideLoading()

    override fun onAdTimeout() {
        hideLoading()
        report("", "", Utils)
    }

    override fun onAdShown() {}
    
    override fun onAdReported(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String
    ) {
        // Of the callback's values, only uuid, adId and requestId are forwarded; slotId,
        // platformId, price and adActivityTime go unused.
        AdAnalytics.report("", "", uuid, "", "", adId, "", "", requestId)
        // one day in milliseconds
        TaskState.setZeroTime(SyncScheduler.getTime().truncateToDay() + 86400000)
        // If the fragment has no activity, the promo step is skipped, but only after analytics and
        // the timer have already been recorded.
        val currentActivity = getActivity() ?: return
        val promoDialog = PromoDialogFragment()
        promoDialog.dismissListener = object : ActivityReadyListener {
            override fun onActivityReady(activity: FragmentActivity) {
                // The second load is bound to the promo dialog's scope and reuses this dialog's
                // adContainer; its timeout is ignored.
                AdSlotManager.getInstance().loadAd(1020, listener = object : AdLoadListener {
                    override fun onAdLoaded(ad: AdFlyweight) {
                        ad.show(promoDialog.requireActivity(), binding.adContainer, null)
                    }
                    override fun onAdTimeout() {}
                }, scope = promoDialog.lifecycleScope)
                if (isRewardEnabled) { null.also { dismissListener = it } }
                // This dialog dismisses only once the promo reports that its activity is ready, so
                // it stays behind the promo until then.
                dismissAllowingStateLoss()
            }
        }
        promoDialog.show(currentActivity.supportFragmentManager, StringDecoder.decode("", ""))
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): RewardDialogBinding = RewardDialogBinding.inflate(inflater, container, false)
}
