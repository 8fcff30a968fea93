/*
 * Shows a full-screen, non-cancelable reward dialog that animates a coin layer in, counts a reward
 * value up on screen and offers a button that loads and shows an ad for a task. The coin count and
 * task position go into the arguments bundle in newInstance and are read back in initViews. When
 * the ad is reported, the task is started through TaskState. A later TaskRewardRecord on the event
 * bus for the same task position marks the dialog rewarded, swaps the button images and counts the
 * value further up. Closing first shrinks the coin layer, and onDismiss then posts the final coin
 * amount and a wallet update on the bus.
 */
package app.coinreward

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.ads.interstitial.AppResources
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import ObroNo.AdRequestChecker
import app.animation2.handWavingInfinite as createHandWaveAnimator
import app.animation2.openDialog as createLayerAnimator
import app.animation2.pulseInfinite as createPulseAnimator
import app.databinding.OptionItem
import app.error.AppError
import eventbus.EventBus
import eventbus.EventBusProvider
import app.model.AdEvent
import app.task.TaskRewardRecord
import MidaVio.CoinAmount
import MidaVio.TaskListener
import MidaVio.TaskState
import EvteLin.ToastHelper as ToastUtils
import extensions.setGone
import extensions.setVisible
import extensions.cancelOnDestroy
import app.view.WindowUtils
import wallet.WalletUpdateEvent
import RalneRio.CountUpdateListener
import ad.detail.keys.StringTable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The dialog itself listens for the loading and showing of the reward-button ad, while the sized
 * ad in initViews uses its own anonymous listeners.
 */
class CoinRewardDialog : RewardDialogBase<OptionItem>(), AdLoadListener, AdEventListener, TaskListener {

    /**
     * Starts from the argument and grows by each matching reward, and it is the value onDismiss
     * posts as CoinAmount.
     */
    private var coinCount: Int = 0
    private var taskPosition: String = ""
    /**
     * Only a matching TaskRewardRecord sets this; once it is true, the reward button closes the
     * dialog instead of loading another ad.
     */
    private var rewarded: Boolean = false

    companion object {
        /**
         * Both values go into the arguments bundle so they survive recreation of the fragment; a
         * null taskPosition is replaced by a default string in initViews.
         */
        fun newInstance(coinNum: Int, taskPosition: String? = null): CoinRewardDialog {
            return CoinRewardDialog().apply {
                arguments = Bundle().apply {
                    putInt(StringTable.getOrPut("", ""), coinNum)
                    putString(StringTable.getOrPut("", ""), taskPosition)
                }
            }
        }
    }

    /**
     * Applies the animator's current Float to both axes, so the coin layer shrinks evenly.
     */
    private fun applyScale(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        binding.coinLayer.apply {
            scaleX = value
            scaleY = value
        }
    }

    /**
     * Calls the base implementation directly, because this class's own override would start the
     * shrink animation again instead of closing.
     */
    private fun dismissAfterAnimation() {
        super.dismissAllowingStateLoss()
    }

    override fun getScreenName(): String {
        return StringTable.getOrPut("", "")
    }

    /**
     * No dimming, together with a window that matches the parent in both directions.
     */
    override fun getDimAmount(): Float {
        return 0f
    }

    override fun getWindowWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun getWindowHeight(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): OptionItem {
        return OptionItem.inflate(inflater, container, false)
    }

    override fun initViews() {
        // Falls back to 0 coins and a default position when arguments are missing.
        coinCount = arguments?.getInt(StringTable.getOrPut("", "")) ?: 0
        taskPosition = arguments?.getString(StringTable.getOrPut("", "")) ?: StringTable.getOrPut("", "")
        // Both flags are off, so only the close and reward buttons can end the dialog.
        setCancelableOnTouchOutside(false)
        isCancelable = false

        // The two looping animators are tied to the view lifecycle so they are cancelled when the
        // view is destroyed.
        val handWave = createHandWaveAnimator(binding.handLeft, binding.handRight).cancelOnDestroy(viewLifecycleOwner)
        val pulse = createPulseAnimator(binding.rewardButton).cancelOnDestroy(viewLifecycleOwner)
        val layerAnimator = createLayerAnimator(binding.coinLayer)

        layerAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // The looping animations and ad preparation wait until the opening animation of the
            // coin layer has finished.
            override fun onAnimationEnd(animation: Animator) {
                pulse.start()
                handWave.start()
                AdSlotManager.instanceLazy.prepareAd(2000)
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        layerAnimator.start()

        binding.rewardButton.setImageResource(AppResources.Drawables.btn_reward_watch)

        lifecycleScope.launch {
            // The close button appears 250 ms after the views are set up.
            delay(250)
            binding.closeButton.setVisible()
            // The displayed value runs from 0 to coinCount divided by the local manager's progress
            // over 1200 ms on an accelerating curve, and CountUpdateListener writes it to
            // rewardText with the suffix.
            val animator =
                ValueAnimator.ofFloat(0f, (coinCount / TaskState.instance.localManager.getProgress()).toFloat())
                    .setDuration(1200)
            val suffix =
                StringTable.getOrPut("", "") + StringTable.getOrPut("", "") + ""
            animator.apply {
                interpolator = AccelerateInterpolator()
                addUpdateListener(CountUpdateListener(binding.rewardText, suffix))
                start()
            }
        }

        // Ignores taps that come within 700 ms of the last accepted one
        var lastClickTime = 0L
        binding.rewardButton.setOnClickListener {
            if (SystemClock.elapsedRealtime() - lastClickTime > 700) {
                // The tap time is recorded only on the loading branch, so a tap after the reward
                // closes the dialog without being throttled by an earlier close.
                if (rewarded) {
                    dismissAllowingStateLoss()
                } else {
                    lastClickTime = SystemClock.elapsedRealtime()
                    showHint(StringTable.getOrPut("", ""))
                    // The ad load is bound to lifecycleScope, and its result comes back to this
                    // dialog's onAdLoaded, onError or onAdTimeout.
                    AdSlotManager.instanceLazy.loadAd(
                        2000,
                        listener = this,
                        scope = lifecycleScope
                    )
                }
            }
        }

        binding.closeButton.setOnClickListener { dismissAllowingStateLoss() }

        // A second ad sized to ad_width loads into adContainer; the container is shown when the ad
        // loads and hidden again if showing fails or the ad is reported.
        AdSlotManager.instanceLazy.loadAd(
            1041,
            resources.getDimension(AppResources.Dimen.ad_width).toInt(),
            0,
            object : AdLoadListener {
                override fun onAdLoaded(adFlyweight: AdFlyweight) {
                    binding.adContainer.setVisible()
                    adFlyweight.show(requireActivity(), binding.adContainer, object : AdEventListener {
                        override fun onAdShown() {}

                        override fun onAdShowError(adError: AppError) {
                            binding.adContainer.setGone()
                        }

                        override fun onAdReported(
                            uuid: String,
                            slotId: Int,
                            platformId: Int,
                            adId: String,
                            price: Long,
                            adActivityTime: Long,
                            requestId: String
                        ) {
                            AdRequestChecker.requireParams("","",uuid, "","",adId,"","",requestId)
                            binding.adContainer.setGone()
                        }

                        override fun onAdClicked() {}
                    })
                }

                override fun onAdTimeout() {}
            },
            lifecycleScope
        )

        // Records are delivered on the main dispatcher while the dialog is at least STARTED, and
        // records for any other task position are ignored.
        EventBusProvider.BusRegistry.get(EventBus::class.java)
            .subscribe(
                this,
                TaskRewardRecord::class.java.name,
                Lifecycle.State.STARTED,
                Dispatchers.Main.immediate,
                false) { it: TaskRewardRecord ->
                if (it.taskPosition == taskPosition) {
                    rewarded = true
                    binding.rewardButton.setImageResource(AppResources.Drawables.btn_reward_done)
                    binding.completeIcon.setImageResource(AppResources.Drawables.ic_reward_done)
                    notifyHostDialogClosed()
                    // The count animates from the old total to the new one before coinCount is
                    // raised; for example, with 100 coins and a reward of 50 it runs from 100/p to
                    // 150/p, after which coinCount is 150.
                    lifecycleScope.launch {
                        delay(250)
                        ValueAnimator.ofFloat(
                            coinCount.toFloat() / TaskState.instance.localManager.getProgress(),
                            ((coinCount + it.reward).toFloat() / TaskState.instance.localManager.getProgress())
                        ).setDuration(1000).apply {
                            val suffix =
                                StringTable.getOrPut("", "") + StringTable.getOrPut("", "") + ""
                            interpolator = AccelerateInterpolator()
                            addUpdateListener(CountUpdateListener(binding.rewardText,suffix))
                            start()
                        }
                        coinCount += it.reward
                    }
                }
            }
    }

    /**
     * The host is notified first, then the ad is shown over binding.layout with this dialog
     * receiving its events.
     */
    override fun onAdLoaded(adFlyweight: AdFlyweight) {
        notifyHostDialogClosed()
        adFlyweight.show(requireActivity(), binding.layout, this)
    }

    override fun onAdShown() {}

    /**
     * Show failures, load errors and timeouts all toast a message and notify the host, but leave
     * the dialog open for another try.
     */
    override fun onAdShowError(adError: AppError) {
        ToastUtils.showMessage(StringTable.getOrPut("", ""))
        notifyHostDialogClosed()
    }

    override fun onError(code: Int, message: String) {
        ToastUtils.showMessage(StringTable.getOrPut("", ""))
        notifyHostDialogClosed()
    }

    override fun onAdReported(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String
    ) {
        // Starts the task at taskPosition with an AdEvent built from the report, and the matching
        // TaskRewardRecord later drives the reward animation.
        showHint(StringTable.getOrPut("", ""))
        TaskState.instance.startTaskAt(taskPosition, AdEvent(uuid, slotId, platformId,adId, price, adActivityTime))
    }

    override fun onAdTimeout() {
        ToastUtils.showMessage(StringTable.getOrPut("", ""))
        notifyHostDialogClosed()
    }

    override fun onAdClicked() {
        // A click on the shown ad prepares another sized ad at ad_width.
        AdSlotManager.instanceLazy.prepareSizedAd(
            1040,
            resources.getDimension(AppResources.Dimen.ad_width).toInt(),
            0)
    }

    override fun onReward(rewardCoinNumber: Long) {}

    /**
     * Every close path in this class comes here. The close button is hidden, the coin layer scales
     * from 1 to 0 over 300 ms, and only when that ends is the dialog actually dismissed.
     */
    override fun dismissAllowingStateLoss() {
        binding.closeButton.setGone()
        ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener { applyScale(it) }
            duration = 300
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    dismissAfterAnimation()
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The listener is notified, then coinCount, including any rewards added while open, and a
        // WalletUpdateEvent are posted with no delay before the base dismiss handling runs.
        rewardListener?.onReward()
        val amount = CoinAmount(coinCount)

        EventBusProvider.BusRegistry.get(EventBus::class.java).run {
            postDelayed(CoinAmount::class.java.name, amount, 0L)
            postDelayed(WalletUpdateEvent::class.java.name, WalletUpdateEvent(), 0L)
        }
        super.onDismiss(dialog)

    }

    override fun onResume() {
        super.onResume()
        // Full-screen mode is applied again on every resume, because it can be lost while the
        // activity is in the background.
        WindowUtils.applyFullScreen(requireActivity(), true)
    }

}
