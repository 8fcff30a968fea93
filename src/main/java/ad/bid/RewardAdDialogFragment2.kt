/*
 * Runs a full-screen reward dialog that cannot be cancelled. It plays a shine intro, then loops
 * pulse, hand and Lottie-style animations, preloads ad slots 2001 and 1020, and counts down from
 * three. Either the countdown ending or the continue button calls startAd, which loads slot 2001
 * with this fragment as both load listener and show listener. After a loaded ad has been shown and
 * reported, the reward is recorded, a server task is started and the dialog dismisses itself. Show
 * errors and timeouts clear the pending flag and re-enable the button so the user can try again.
 */
package ad.bid

import ad.detail.keys.StringDecoder
import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import ObroNo.AdRequestChecker
import android.animation.Animator
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.ads.interstitial.ActivityTracker
import app.ads.interstitial.AppConfigManager
import app.ads.interstitial.AppResources
import app.ads.interstitial.BindingDialogFragment
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import app.analytics.EventTracker
import app.animation2.handWavingInfinite as createHandWaveAnimator
import app.animation2.openDialog as createLayerAnimator
import app.animation2.pulseInfinite as createPulseAnimator
import app.model.AdEvent
import databinding.DialogRewardAdBinding
import app.error.AppError
import eventbus.EventBus
import eventbus.EventBusProvider
import events.AppEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import sound.SoundPlayer
import MidaVio.TaskManager
import MidaVio.TaskState
import EvteLin.FlowTimer
import EvteLin.ToastHelper
import extensions.setGone
import extensions.cancelOnDestroy

class RewardAdDialogFragment2 : BindingDialogFragment<DialogRewardAdBinding>(),AdLoadListener, AdEventListener {

    override fun getScreenName(): String =
        StringDecoder.lookupKey("", "")

    /**
     * Zero dim leaves the content behind the window undimmed.
     */
    override fun getDimAmount(): Float {
        return 0f;
    }

     override fun getWindowHeight(): Int =
        WindowManager.LayoutParams.MATCH_PARENT
     override fun getWindowWidth(): Int =
        WindowManager.LayoutParams.MATCH_PARENT
     /**
      * Set by startAd and cleared only by onAdShowError and onAdTimeout, so a second trigger while
      * a load or show is in flight does nothing.
      */
     private var adPending = false
      /**
       * Elapsed-realtime timestamp taken when the load starts; onAdLoaded measures the minimum
       * wait from it.
       */
      private var startTime: Long = 0
      /**
       * Remembers that the countdown ended, so onResume can start the ad if the fragment was not
       * resumed at that moment.
       */
      private var countdownFinished: Boolean = false

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DialogRewardAdBinding {
        return DialogRewardAdBinding.inflate(inflater, container, false)
    }


    override fun initViews() {
        // Both switches block user dismissal, so the dialog closes only through
        // dismissAllowingStateLoss in onAdReported.
        setCancelableOnTouchOutside(false)
        isCancelable=false
        startPulseAnimations()

        // The countdown runs in lifecycleScope and stops with it; when it finishes it hides the
        // text and disables the button, then auto-starts only while resumed.
        FlowTimer.launchCountdown(
                total = 3,
                scope = lifecycleScope,
                onTick = { remaining ->
                    binding.countdownText.text = getString(AppResources.StringRes.countdownFormat, remaining)
                },
                onFinish = {
                    this.countdownFinished = true
                    binding.countdownText.setGone()
                    binding.continueButton.isClickable = false
                    // Tự động tiếp tục chỉ nếu fragment vẫn đang hiển thị
                    if (isResumed) {
                        startAd(true)
                    }
                }
        )

        binding.continueButton.setOnClickListener {
            onContinueClicked(it)
        }

        // Shows the configured value divided by the local manager's current progress.
        binding.rewardText.text = (AppConfigManager.getConfigOrDefault().value / TaskState.instance.getLocalManager().getProgress()).toString()

        // Thêm hiệu ứng cho animView
        binding.animView.setAnimation(StringDecoder.lookupKey("", ""))
        binding.animView.setImageAssetsFolder(StringDecoder.lookupKey("", ""))
        // Each time the animation ends it waits 600 ms and plays again, which gives an endless
        // loop with a pause; the coroutine is cancelled with lifecycleScope.
        binding.animView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                lifecycleScope.launch {
                    // Thêm delay trước khi chơi lại animation
                    delay(600L)
                    binding.animView.playAnimation()
                }

            }
        })

        SoundPlayer.play(AppResources.SoundRes.dialogOpen)
    }

    /**
     * Bắt đầu các hiệu ứng pulse, hand wave và shine layer.
     */
    fun startPulseAnimations() {
        // The pulse and hand animators are bound to the view lifecycle through cancelOnDestroy;
        // the shine animator is not, because it runs only once.
        val pulseAnimator = createPulseAnimator(binding.pulseView).cancelOnDestroy(viewLifecycleOwner)
        val combinedHand = createHandWaveAnimator(binding.handView, binding.waveView).cancelOnDestroy(viewLifecycleOwner)
        val shineAnimator = createLayerAnimator(binding.shineLayer)

        shineAnimator.addListener(object : Animator.AnimatorListener {
            // The looping animations and both ad preloads wait for the intro shine to finish;
            // playAnimation here starts the loop kept alive by the listener in initViews.
            override fun onAnimationEnd(a: Animator) {
                pulseAnimator.start()
                combinedHand.start()
                AdSlotManager.instance.prepareAd(2001)
                AdSlotManager.instance.prepareAd(1020)
                binding.animView.playAnimation()
            }

            override fun onAnimationStart(a: Animator) {}

            override fun onAnimationCancel(a: Animator) {}

            override fun onAnimationRepeat(a: Animator) {}
        })

        shineAnimator.start()
    }


    private fun onContinueClicked(v: View) {
        startAd(false)
    }

    /**
     * If the countdown finished while the fragment was paused, this starts the ad 400 ms after
     * returning; adPending stops a duplicate load when onFinish already did it.
     */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            delay(400L)
            if (countdownFinished) {
                startAd(true)
            }
        }
    }

    /**
     * auto is true for countdown and resume triggers and false for the button; the flag changes
     * only the tracked key.
     */
    fun startAd(auto: Boolean) {
        if (!adPending) {
            adPending = true

            EventTracker.shared.trackStart( StringDecoder.lookupKey(if(auto) "" else "", ""));
            SoundPlayer.play(AppResources.SoundRes.adStart)

            notifyHostDialogDismissed()

            // Must be set before loadAd, because onAdLoaded computes the elapsed time from it.
            startTime = SystemClock.elapsedRealtime()
            AdSlotManager.instance.loadAd(2001, listener = this@RewardAdDialogFragment2, scope = lifecycleScope)
        }
    }


    override fun onAdLoaded(adFlyweight: AdFlyweight) {
        // Waits until the fragment is resumed, then keeps the ad hidden until 2000 ms after the
        // load started: a load taking 500 ms waits 1500 ms more, one taking 2500 ms shows at once.
        lifecycleScope.launchWhenResumed {
            val now = SystemClock.elapsedRealtime()
            val elapsed = now - startTime
             if (elapsed < 2000) {  // 2 giây
                delay(2000 - elapsed)
            }

            notifyHostDialogOpened()
            adFlyweight.show(requireActivity(), binding.rootLayout,this@RewardAdDialogFragment2)
        }
    }

    /**
     * Registers an AppEvent handler on the main dispatcher that lives until DESTROYED and tracks a
     * start for each event. After 10 s it loads slot 1020 only if it is already cached.
     */
    override fun onAdClicked() {
        EventTracker.shared.trackClick( StringDecoder.lookupKey("", ""));
        // Ghi nhận mỗi AppEvent trên event bus
        val eventBus = EventBusProvider.get(EventBus::class.java)
        val eventName = AppEvent::class.java.name
        eventBus.register(this, eventName, Lifecycle.State.DESTROYED, Dispatchers.Main.immediate, false) { _: AppEvent ->
            EventTracker.shared.trackStart(StringDecoder.lookupKey("", ""))
        }

        notifyHostDialogOpened()

        lifecycleScope.launch {
            delay(10000)
            val adSlotManager = AdSlotManager.instance
            // Sau 10 giây, hiển thị quảng cáo 1020 nếu đã có sẵn
            if (adSlotManager.isAdCachedForSize(1020, 0, 0)) {
                adSlotManager.loadAd(1020, listener = object : AdLoadListener {
                    override fun onAdLoaded(adFlyweight: AdFlyweight) {
                        // The follow-up ad is shown on the tracker's current activity with no
                        // event listener, and nothing is shown when no activity is current.
                        val activity = ActivityTracker.instanceLazy.currentActivity
                        activity?.let { safeActivity ->
                            adFlyweight.show(
                                activity = safeActivity, parentView = binding.rootLayout,null
                            )
                        }
                    }

                    // A timeout on the follow-up slot is ignored.
                    override fun onAdTimeout() {
                    }
                }, scope = lifecycleScope)
            }

        }
    }

    override fun onAdShown() {
        EventTracker.shared.trackImpression( StringDecoder.lookupKey("", ""));
    }

    /**
     * Re-arms startAd and the button after a failed show.
     */
    override fun onAdShowError(adError: AppError) {
        adPending = false
        binding.continueButton.isClickable = true
    }

    /**
     * Unlike a show error, a timeout also notifies the host and shows a toast.
     */
    override fun onAdTimeout() {
        notifyHostDialogOpened()
        adPending = false
        binding.continueButton.isClickable = true
        ToastHelper.show("", "", ToastHelper)
    }

    override fun onAdReported(
        uuid: String, slotId: Int, platformId: Int,
        adId: String, price: Long, adActivityTime: Long, requestId: String
    ) {
        // Checks the reported identifiers before any tracking or reward counting.
        AdRequestChecker.requireParams(
            "", "", uuid, "", "", adId, "", "", requestId
        )
        EventTracker.shared.trackSuccess( StringDecoder.lookupKey("", ""));
        // The reward count rises as soon as the report arrives, even if the fragment is not
        // resumed.
        TaskState.instance.incrementRewardCount()

        lifecycleScope.launchWhenResumed {
            val hintMessage = StringDecoder.lookupKey("", "")
            showHint(hintMessage)

            val cached = FirstTaskHelper.getCachedRecord()
            // The event name depends on the cached price, taken as 0 when absent, plus this price.
            // For example 2,500,000 + 600,000 = 3,100,000 exceeds 3,000,000 and picks the first
            // key.
            val adEventName = when {
                ((cached?.price?:0) + price) > 3_000_000 -> StringDecoder.lookupKey("", "")
                else -> StringDecoder.lookupKey("", "")
            }

            TaskManager.startTask(TaskState.instance, true)
            val adEvent = AdEvent(uuid, slotId, platformId, adId, price, adActivityTime)
            TaskState.instance.getServerManager().startTaskAt(adEventName, adEvent)

            // Allowing state loss avoids the exception dismiss() throws once state has been saved.
            dismissAllowingStateLoss()
        }
    }

}
