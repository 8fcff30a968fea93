/*
 * Shows a full-screen, non-cancelable reward dialog that counts up a cash amount and moves it from
 * unclaimed to claimed through ads and task messages. initViews reads the claimed flag and the
 * cash from the arguments, starts the animations and sounds, loads a separate ad into adContainer
 * and subscribes to TaskRewardRecord messages. Tapping the image, or the countdown's auto-click,
 * dismisses the dialog when rewardClaimed is true and otherwise loads the slot-2001 ad with this
 * fragment as listener. That ad is shown over rootLayout, and its reports start server and local
 * tasks. A TaskRewardRecord whose taskPosition matches sets rewardClaimed, adds its reward to the
 * count and re-arms the auto-click.
 */
package ad.bid

import sound.SoundPlayer
import eventbus.EventBus
import eventbus.EventBusProvider
import databinding.RewardBinding
import MidaVio.TaskListener
import MidaVio.TaskManager
import MidaVio.TaskState
import EvteLin.FlowTimer
import EvteLin.ToastHelper
import extensions.setGone
import extensions.cancelOnDestroy
import RalneRio.CountUpdateListener
import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import ObroNo.AdRequestChecker
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import app.ads.interstitial.AppResources
import app.ads.interstitial.BindingDialogFragment
import app.analytics.EventTracker
import app.animation2.handWavingInfinite as createHandWaveAnimator
import app.animation2.pulseInfinite as createPulseAnimator
import app.task.TaskRewardRecord
import app.model.AdEvent
import ad.detail.keys.StringTable
import app.error.AppError
import app.bmi.AdAnalytics

import android.animation.ValueAnimator
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay

class RewardFragment : BindingDialogFragment<RewardBinding>(), AdLoadListener, AdEventListener, TaskListener {

    /**
     * Decides what onButtonClick does: true dismisses, false loads an ad. It comes from the
     * arguments and is later set by a matching TaskRewardRecord.
     */
    private var rewardClaimed = false
    /**
     * elapsedRealtime of the last unclaimed click. It stays 0 until a click, so an onAdLoaded with
     * no prior click sees a huge gap and waits for nothing.
     */
    private var clickTimestamp: Long = 0

    override fun getScreenName(): String =
        StringTable.lookupKey(
            "",
            ""
        )

    /**
     * Width and height are MATCH_PARENT and the dim amount is 0, so the dialog covers the screen
     * without darkening what lies behind it.
     */
    override fun getWindowWidth(): Int =
        WindowManager.LayoutParams.MATCH_PARENT
    override fun getWindowHeight(): Int =
        WindowManager.LayoutParams.MATCH_PARENT
    override fun getDimAmount(): Float =
        0f

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        RewardBinding.inflate(inflater, container, false)

    override fun initViews() {
        // With no arguments this falls back to false, and rewardCash below falls back to 0, which
        // makes the count animate from 0 to 0.
        rewardClaimed = arguments?.getBoolean(StringTable.lookupKey("", ""), false) ?: false

        val rewardCash =
            arguments?.getInt(StringTable.lookupKey("", ""), 0) ?: 0

        // Neither an outside touch nor back closes the dialog, so it only leaves through
        // dismissAllowingStateLoss in onButtonClick.
        setCancelableOnTouchOutside(false)
        setCancelable(false)

        val pulseAnimator = createPulseAnimator(binding.rewardImage).cancelOnDestroy(viewLifecycleOwner)
        val handwaveAnimator = createHandWaveAnimator(binding.waveLeft, binding.waveRight).cancelOnDestroy(viewLifecycleOwner)
        pulseAnimator.start()
        handwaveAnimator.start()

        if (rewardClaimed) {
            // launchWhenResumed holds this block until the lifecycle is RESUMED, so the opened
            // image and both sounds wait until the dialog is on screen.
            lifecycleScope.launchWhenResumed {
                binding.progressView.setGone()
                binding.rewardImage.setImageResource(AppResources.Drawables.imageOpened)

                SoundPlayer.instance.play(AppResources.Sounds.soundReveal)
                delay(1600)
                SoundPlayer.instance.play(AppResources.Sounds.soundComplete)
            }
        }else if (rewardCash==8888) {
            SoundPlayer.instance.play(AppResources.Sounds.soundShow)
            binding.rewardImage.setImageResource(AppResources.Drawables.imageSpecial)
        } else {
            SoundPlayer.instance.play(AppResources.Sounds.soundDefault)
            binding.rewardImage.setImageResource(AppResources.Drawables.imageDefault)
        }

        // Cash is divided by 100 for display: 250 counts from 0 to 2.5 over 1500 ms, speeding up
        // under the AccelerateInterpolator.
        val textAnimator =
            ValueAnimator.ofFloat(0f, rewardCash / 100.0f).setDuration(1500)
        val suffix = StringTable.lookupKey("", "") +
                StringTable.lookupKey("", "") +
                ""
        textAnimator.interpolator = AccelerateInterpolator()
        textAnimator.addUpdateListener(
            CountUpdateListener(
                binding.rewardText,
                suffix,
            )
        )
        textAnimator.start()

        // setOnClickListener also makes the view clickable, and onButtonClick turns that off on
        // each tap.
        binding.rewardImage.setOnClickListener { view ->
            onButtonClick(view)
        }

        // The trailing callback performs a click on the image, so the dialog moves on even without
        // a tap.
        FlowTimer.launchCountdown(
            3, lifecycleScope,
            {}
        ) { binding.rewardImage.performClick() }

        // Slot 2001 is also what onButtonClick loads, so preparing it here comes before that
        // request.
        AdSlotManager.getInstance().prepareSlot(2001)
        AdSlotManager.getInstance().prepareSlot(1020)

        // Messages are delivered on Dispatchers.Main.immediate with Lifecycle.State.STARTED, so
        // the handler can touch binding directly.
        EventBusProvider.BusRegistry.getBus(EventBus::class.java)
            .register(
                this,
                TaskRewardRecord::class.java.name,
                Lifecycle.State.STARTED,
                Dispatchers.Main.immediate,
                false
            ) { taskCompletedMessage: TaskRewardRecord ->
                if (taskCompletedMessage.taskPosition == StringTable.lookupKey("", "")) {
                    lifecycleScope.launchWhenResumed {
                        delay(700)
                        // From here a click dismisses the dialog instead of requesting another ad.
                        rewardClaimed = true
                        notifyHostDialogClosed()

                        // Counts on from the old total: cash 250 plus reward 100 animates 2.5 to
                        // 3.5 over 1200 ms.
                        val textAnimator =
                            ValueAnimator.ofFloat(
                                (rewardCash) / 100.0f,
                                (rewardCash + taskCompletedMessage.reward) / 100.0f
                            ).setDuration(1200)
                        val suffix = StringTable.lookupKey("", "") +
                                StringTable.lookupKey("", "") +
                                ""
                        textAnimator.interpolator = AccelerateInterpolator()
                        textAnimator.addUpdateListener(
                            CountUpdateListener(
                                binding.rewardText,
                                suffix,
                            )
                        )
                        textAnimator.start()

                        binding.progressView.setGone()
                        binding.rewardImage.setImageResource(AppResources.Drawables.imageOpened)

                        // Restores the clicks that onButtonClick disabled, so the re-armed
                        // countdown or a tap can reach the dismiss branch.
                        binding.rewardImage.isClickable=true

                        SoundPlayer.instance.play(AppResources.Sounds.soundReveal)
                        delay(1600)
                        SoundPlayer.instance.play(AppResources.Sounds.soundComplete)
                        FlowTimer.launchCountdown(
                            3, lifecycleScope,
                            {}
                        ) { binding.rewardImage.performClick() }
                    }
                }
            }

        // The ad is shown in adContainer with a null event listener, so unlike the slot-2001 ad
        // its events are not passed to this fragment. Its timeout is ignored.
        AdSlotManager.getInstance()
            .loadAd(
                1041,
                resources.getDimension(AppResources.Dimen.adHeight).toInt(),
                0,
                object : AdLoadListener {
                    override fun onAdTimeout() {
                    }

                    override fun onAdLoaded(adFlyweight: AdFlyweight) {
                        adFlyweight.show(
                            requireActivity(),
                            binding.adContainer,
                            null
                        )
                    }
                },
                lifecycleScope
            )

    }

    override fun onAdShown() {
        EventTracker.shared
            .trackImpression(StringTable.lookupKey("", ""))
    }

    /**
     * Records the click, then calls notifyHostDialogOpened, as onAdTimeout and onAdLoaded also do.
     */
    override fun onAdClicked() {
        EventTracker.shared
            .trackAdClick(StringTable.lookupKey("", ""))
        notifyHostDialogOpened()
    }

    private fun onButtonClick(view: View) {
        // Blocks repeat taps while a request is pending; onAdShowError, onAdTimeout and the bus
        // handler turn clicks back on.
        view.isClickable = false
        if (rewardClaimed) {
            EventTracker.shared
                .trackClick(StringTable.lookupKey("", ""))
            dismissAllowingStateLoss()
        } else {
            EventTracker.shared
                .trackClick(StringTable.lookupKey("", ""))
            SoundPlayer.instance.play(AppResources.Sounds.soundIntro)

            notifyHostDialogDismissed()
            // Stored before loadAd so onAdLoaded can measure the time since this click.
            clickTimestamp = SystemClock.elapsedRealtime()
            // With listener = this, the load result comes back to this fragment's onAdLoaded or
            // onAdTimeout.
            AdSlotManager.getInstance()
                .loadAd(2001, listener = this, scope = lifecycleScope)
        }
    }

    override fun onError(code: Int, message: String) {

    }

    override fun onAdShowError(adError: AppError) {
        binding.rewardImage.isClickable = true
    }

    override fun onAdTimeout() {
        notifyHostDialogOpened()
        binding.rewardImage.isClickable = true
        AdAnalytics.reportTimeout("", "", ToastHelper.instance)
    }

    /**
     * The ad is shown over rootLayout with this fragment as event listener, so onAdShown,
     * onAdClicked and onAdReported are called here.
     */
    override fun onAdLoaded(adFlyweight: AdFlyweight) {
        lifecycleScope.launchWhenResumed {
            // show the ad no sooner than 2 s after the click
            val now = SystemClock.elapsedRealtime()
            val diff = clickTimestamp
            // Click at 10000 ms and load at 10500 ms gives a gap of 500, so it waits 1500 ms; a
            // gap of 2000 or more shows at once.
            if (now - diff<2000){
                delay(2000-(now - diff))
            }
            notifyHostDialogOpened()
            adFlyweight.show(
                requireActivity(),
                binding.rootLayout,
                this@RewardFragment
            )
        }
    }

    override fun onReward(rewardCoinNumber: Long) {

    }

    /**
     * Passes the reported uuid, adId and requestId to AdRequestChecker.requireParams first, then
     * records the report.
     */
    override fun onAdReported(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String
    ) {
        AdRequestChecker.requireParams("", "", uuid, "", "", adId, "", "", requestId)
        EventTracker.shared
            .trackReport(StringTable.lookupKey("", ""))
        // After resume it shows a hint, starts a server task with an AdEvent built from the
        // reported values, then starts a local task on the same TaskState.
        lifecycleScope.launchWhenResumed {
            val name = StringTable.lookupKey(
                "",
                "")
            showHint(name)
            val manager = TaskState.instance
            manager.serverManager.startTaskAt(
                StringTable.lookupKey("", ""),
                AdEvent(uuid, slotId, platformId, adId, price, adActivityTime)
            )
            TaskManager.startLocalTask(
                manager.localManager,
                StringTable.lookupKey("", "")
            )
        }
    }

}
