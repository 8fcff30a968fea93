/*
 * A full-screen reward dialog that cannot be cancelled by the user; it plays an opening animation
 * on the reward layer, then loops pulse and hand-wave animations while a coin counter counts up.
 * Tapping the pulse view loads an ad with this fragment as its listener, and once that ad is
 * reported the ad event is recorded against this dialog's task position. A bus subscription
 * replaces the coin amount when a reward record for the same task position arrives. Closing
 * shrinks the layer before the real dismissal, and onDismiss then posts the coin amount and a
 * wallet update.
 */
package app.coinreward

import MidaVio.CoinAmount
import MidaVio.TaskState
import extensions.setGone
import extensions.setVisible
import extensions.cancelOnDestroy
import widget.animateCoins
import eventbus.EventBus
import eventbus.EventBusProvider
import databinding.FragmentRewardBinding
import EvteLin.ToastHelper as ToastUtils
import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import app.ads.interstitial.AppResources
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import app.animation2.handWavingInfinite as createHandWaveAnimator
import app.animation2.openDialog as createLayerAnimator
import app.animation2.pulseInfinite as createPulseAnimator
import app.error.AppError
import app.model.AdEvent
import app.task.TaskRewardRecord
import wallet.WalletUpdateEvent
import app.view.WindowUtils
import ad.detail.keys.StringTable
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RewardDialogFragment : RewardDialogBase<FragmentRewardBinding>(), AdLoadListener, AdEventListener {
    /**
     * Coin amount shown by the counter and posted on dismiss; set in initViews and replaced by a
     * matching reward record.
     */
    private var coinNum: Int = 0
    /**
     * Task key compared against incoming reward records and passed to TaskState when an ad is
     * reported.
     */
    private var taskPosition: String = ""

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRewardBinding {
        return FragmentRewardBinding.inflate(inflater, container, false)
    }

    companion object {
        /**
         * Both values go into the arguments bundle so they survive re-creation; initViews reads
         * them back with the same key lookups, and a null taskPosition is replaced there by a
         * default.
         */
        fun newInstance(coinNum: Int, taskPosition: String? = null): RewardDialogFragment {
            val args = Bundle()
            args.putInt(StringTable.lookupKey("", ""), coinNum)
            args.putString(StringTable.lookupKey("", ""), taskPosition)
            return RewardDialogFragment().apply {
                this.arguments = args
            }
        }
    }

    override fun getDimAmount(): Float = 0f

    override fun getScreenName(): String = StringTable.lookupKey("", "")

    /**
     * The window fills its parent in both directions.
     */
    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun initViews() {
        // With no arguments the amount falls back to 0.
        coinNum = arguments?.getInt(StringTable.lookupKey("", "")) ?: 0
        taskPosition = arguments?.getString(StringTable.lookupKey("", "")) ?: StringTable.lookupKey("", "")
        // Neither outside taps nor back dismiss the dialog, so closing goes through
        // dismissAllowingStateLoss.
        setCancelableOnTouchOutside(false)
        setCancelable(false)

        // The looping animators are tied to viewLifecycleOwner and are only started once the
        // opening animation ends.
        val pulseAnimation = createPulseAnimator(binding.pulseView).cancelOnDestroy(viewLifecycleOwner)

        val handWaveAnimation = createHandWaveAnimator(binding.handView, binding.waveView).cancelOnDestroy(viewLifecycleOwner)

        val rewardAnimation = createLayerAnimator(binding.rewardLayer)

        rewardAnimation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                pulseAnimation.start()
                handWaveAnimation.start()
                // Slot 2000 is prepared here, ahead of the pulse tap that loads the same slot.
                AdSlotManager.getInstanceLazy().prepareAd(2000)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        rewardAnimation.start()

        // Kept outside the click listener so its value persists between taps; starting at 0 lets
        // the first tap through.
        var lastClickTime = 0L
        binding.run {
            // After 250 ms the close button appears and the counter animates over 1200 ms to
            // coinNum divided by the current progress.
            lifecycleScope.launch {
                delay(250)
                closeButton.setVisible()
                coinText.animateCoins(
                    coinNum / TaskState.getInstance().getProgress(),
                    duration = 1200,
                    suffix = StringTable.lookupKey("", ""),
                )
            }
            pulseView.setOnClickListener {
                // Ignore repeated taps within 700 ms
                if (SystemClock.elapsedRealtime() - lastClickTime > 700) {
                    lastClickTime = SystemClock.elapsedRealtime()
                    // The host is told the dialog is dismissed before the ad loads; onAdLoaded,
                    // onAdTimeout and onAdShowError each call notifyHostDialogOpened afterwards.
                    notifyHostDialogDismissed()
                    AdSlotManager.getInstanceLazy().loadAd(2000, listener = this@RewardDialogFragment, scope = lifecycleScope)
                }
            }
            closeButton.setOnClickListener {
                dismissAllowingStateLoss()
            }

            // A second ad for slot 1041, sized to the interstitial height dimension, fills
            // adContainer; the container is hidden again when that ad is reported or fails to
            // show.
            AdSlotManager.getInstanceLazy().loadAd(1041, resources.getDimension(AppResources.Dimen.interstitialHeight).toInt(), 0, object : AdLoadListener {
                override fun onAdLoaded(adFlyweight: AdFlyweight) {
                    adContainer.setVisible()
                    adFlyweight.show(requireActivity(), adContainer, object : AdEventListener {
                        override fun onAdShown() {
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
                            adContainer.setGone()
                        }

                        override fun onAdShowError(adError: AppError) {
                            adContainer.setGone()
                        }

                        override fun onAdClicked() {
                        }
                    })
                }

                override fun onAdTimeout() {

                }
            }, lifecycleScope)

            // Records are received only while the fragment is at least STARTED, on the main thread
            // without re-dispatch, and only those for this dialog's task position are handled.
            EventBusProvider.getBus(EventBus::class.java).subscribe(this@RewardDialogFragment, TaskRewardRecord::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { taskCompletedMessage: TaskRewardRecord ->
                if (taskCompletedMessage.taskPosition == taskPosition) {
                    notifyHostDialogClosed()
                    notifyHostDialogOpened()
                    // coinNum is replaced inside the delayed coroutine, so a dismiss within those
                    // 250 ms still posts the old amount.
                    lifecycleScope.launch {
                        delay(250)
                        coinNum = taskCompletedMessage.reward
                        coinText.animateCoins(
                            coinNum / TaskState.getInstance().getProgress(),
                            duration = 1000,
                            suffix = StringTable.lookupKey("", ""),
                        )
                    }
                }
            }
        }
    }

    /**
     * The close button is hidden first, then the reward layer scales from 1 to 0 over 300 ms, and
     * the base dismissal runs only when that animation ends.
     */
    override fun dismissAllowingStateLoss() {
        binding.run {
            closeButton.setGone()
            ValueAnimator.ofFloat(1.0f, 0.0f).apply {
                addUpdateListener {
                    val value = it.animatedValue as Float
                    rewardLayer.scaleX = value
                    rewardLayer.scaleY = value
                }
                duration = 300
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super@RewardDialogFragment.dismissAllowingStateLoss()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                })
            }.start()
        }
    }

    /**
     * The loaded ad is shown in contentLayout with this fragment as its event listener, so the
     * callbacks below handle its result.
     */
    override fun onAdLoaded(adFlyweight: AdFlyweight) {
        notifyHostDialogOpened()
        adFlyweight.show(requireActivity(), binding.contentLayout, this)
    }

    /**
     * On timeout the user gets a toast and the host is told the dialog is open again.
     */
    override fun onAdTimeout() {
        ToastUtils.showToast(StringTable.lookupKey("", ""))
        notifyHostDialogOpened()
    }

    override fun onAdClicked() {
        // A click prepares slot 1040 at the banner height.
        AdSlotManager.getInstanceLazy().prepareAd(1040, resources.getDimension(AppResources.Dimen.bannerHeight).toInt(), 0)
    }

    override fun onAdShowError(adError: AppError) {
        ToastUtils.showToast(StringTable.lookupKey("", ""))
        notifyHostDialogOpened()
    }

    override fun onAdShown() {

    }

    /**
     * Shows a hint and records the ad against taskPosition; every reported field except requestId
     * goes into the AdEvent.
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
        showHint(StringTable.lookupKey("", ""))
        TaskState.startTaskAt(taskPosition, AdEvent(
            uuid, slotId, platformId, adId, price, adActivityTime
        ))
    }

    /**
     * The reward listener is called when set, then CoinAmount with the current coinNum and a
     * WalletUpdateEvent are posted with zero delay before the base handling.
     */
    override fun onDismiss(dialog: DialogInterface) {
        rewardListener?.onReward()
        EventBusProvider.getBus(EventBus::class.java).post(CoinAmount::class.java.name, CoinAmount(coinNum), 0L)
        EventBusProvider.getBus(EventBus::class.java).post(WalletUpdateEvent::class.java.name, WalletUpdateEvent(), 0L)
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        // The light status bar is set again on every resume.
        WindowUtils.setLightStatusBar(requireActivity(), true)
    }
}
