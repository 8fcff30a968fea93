/*
 * Full-screen, non-cancelable dialog that plays intro animations, runs a four-second countdown,
 * and then either opens an activity or requests an ad, depending on the isSuccess argument.
 * initViews wires everything. The layer animator runs first, and when it ends it starts the pulse
 * and spin loops and dispatches ad event 2001. A delayed count-up and a periodic countdown run on
 * lifecycleScope, and a normal countdown end auto-clicks confirm if no click is pending. A
 * non-success confirm loads slot 2000 with this dialog as listener, and the ad callbacks and
 * event-bus subscription take the flow on to a started task and a RewardDialogFragment.
 */
package app.coinreward

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.error.AppError
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import app.analytics.EventTracker
import app.animation2.openDialog as createLayerAnimator
import app.animation2.pulseInfinite as createPulseAnimator
import RalneRio.CountUpdateListener
import databinding.AdLoadingBinding
import CalmeNex.DeviceUtils
import eventbus.EventBus
import eventbus.EventBusProvider
import app.ads.interstitial.AppResources
import app.ads.interstitial.BindingDialogFragment
import app.model.AdEvent
import ad.detail.keys.StringDecoder
import MidaVio.TaskState
import app.task.TaskRewardRecord
import EvteLin.AppContextHolder
import EvteLin.FlowTimer
import EvteLin.ToastHelper
import extensions.setVisible
import extensions.cancelOnDestroy
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class AdLoadingDialog : BindingDialogFragment<AdLoadingBinding>(), AdLoadListener, AdEventListener {
    /**
     * Read from the arguments, defaulting to false; when true, confirm opens an activity instead
     * of loading an ad, and it wins over isTimeout in getScreenName.
     */
    private var isSuccess: Boolean = false
    /**
     * Only consulted by getScreenName, and only when isSuccess is false.
     */
    private var isTimeout: Boolean = false

    //region: 生命周期回调
    override fun initViews() {
        isSuccess = requireArguments().getBoolean(StringDecoder.decode("", ""), false)
        isTimeout = requireArguments().getBoolean(StringDecoder.decode("", ""), false)

        // Outside touches and the back key are both blocked, so the user cannot dismiss the dialog
        // while the animations and countdown run.
        setCancelableOnTouchOutside(false)
        setCancelable(false) // 禁止返回键关闭

        // 自身动画
        val selfAnimator = createPulseAnimator(binding.confirmButton).cancelOnDestroy(viewLifecycleOwner)
        // With a single value, ValueAnimator treats 360 as the end and starts from 0, so the
        // spinner turns a full circle every 3000 ms (120 degrees per second) and restarts forever.
        val rotationAnimator =
            ValueAnimator.ofFloat(360f).apply {
                addUpdateListener { updateRotation(it) }
                interpolator = LinearInterpolator()
                duration = 3000L
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
            }.cancelOnDestroy(viewLifecycleOwner)
        val layerAnimator = createLayerAnimator(
            binding.layer
        ).apply {
            addListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    // The looping animators and ad event 2001 wait until the opening layer
                    // animation has finished.
                    override fun onAnimationEnd(animation: Animator) {
                        selfAnimator.start()
                        rotationAnimator.start()
                        AdSlotManager.instanceLazy.dispatchAdEvent(2001)
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                }
            )
        }
        layerAnimator.start()

        lifecycleScope.launch {
            // After 250 ms the count-up runs from 0 to 6.66 over 1200 ms, accelerating toward the
            // end, and CountUpdateListener writes each value using the format built from the two
            // decoded pieces.
            delay(250)
            val animator = ValueAnimator.ofFloat(0f, 6.66f)
                .setDuration(1200)
                .apply {
                    val postfix = StringDecoder.decode("", "")
                    val format = StringDecoder.decode("", "") + postfix
                    interpolator = AccelerateInterpolator()
                    addUpdateListener(CountUpdateListener(binding.countUpText, format))
                }
            animator.start()
        }

        val countDownDuration = 4
        var countDown = countDownDuration
        // Each tick shows the current value and then decrements it, so successive ticks read 4, 3,
        // 2, 1.
        FlowTimer.periodicFlow(1.toDuration(DurationUnit.SECONDS), repeatCount = countDown)
            .onEach {
                binding.countText.text = getString(AppResources.StringRes.COUNTDOWN_FORMAT, countDown)
                --countDown
            }.onCompletion {
                if (it != null) return@onCompletion // the dialog went before its countdown ended
                binding.closeButton.setVisible()
                setCancelableOnTouchOutside(false)
                setCancelable(false)
                // isClickable turns false once confirm is clicked and is set back to true here
                // only by onAdTimeout, so the automatic click fires only when no confirm is
                // pending.
                if (binding.confirmButton.isClickable) {
                    binding.confirmButton.performClick()
                }
            }.launchIn(lifecycleScope)

        binding.confirmButton.setOnClickListener { onConfirmClick(it) }
        binding.closeButton.setOnClickListener { onCloseClick(it) }

        // Reward records arrive on the main thread while the dialog is at least STARTED. A record
        // whose taskPosition matches the decoded key replaces this dialog with a
        // RewardDialogFragment on the activity's fragment manager.
        val eb = EventBusProvider.BusRegistry.get(EventBus::class.java)
        eb.subscribe(
            this@AdLoadingDialog,
            TaskRewardRecord::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false,
        ) { record: TaskRewardRecord ->
            if (record.taskPosition == StringDecoder.decode("", "")) {
                val dialog = RewardDialogFragment.newInstance(record.reward)
                dialog.show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
                notifyHostDialogOpened()
                notifyHostDialogClosed()
                dismissAllowingStateLoss()
            }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): AdLoadingBinding = AdLoadingBinding.inflate(inflater, container, false)

    /**
     * 顺时针旋转变量
     */
    private fun updateRotation(valueAnimator: ValueAnimator) {
        // The animated value is the angle in degrees, from 0 to 360, applied directly as the
        // view's rotation.
        val angle = valueAnimator.animatedValue as Float
        binding.spinView.rotation = angle
    }

    private fun onConfirmClick(view: View) {
        // Disabling the button blocks repeat clicks and also stops the countdown completion from
        // auto-clicking.
        view.isClickable = false
        if (isSuccess) {
            EventTracker.shared.trackEvent(StringDecoder.decode("", ""))
            dismissAllowingStateLoss()
            // Uses the application context held by AppContextHolder, which must already be set or
            // the !! throws.
            DeviceUtils.launchActivityWithReference(
                AppContextHolder.appContext!!,
                StringDecoder.decode("", ""),
            )
        } else {
            EventTracker.shared.trackEvent(StringDecoder.decode("", ""))
            notifyHostDialogDismissed()
            // Requests slot 2000 with this dialog as AdLoadListener and lifecycleScope as the
            // scope; the outcome returns through onAdLoaded or onAdTimeout.
            AdSlotManager.instanceLazy.loadAd(
                2000,
                listener = this,
                scope = lifecycleScope,
            )
        }
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    /**
     * Zero dim leaves the content behind the full-screen window undimmed.
     */
    override fun getDimAmount(): Float = 0.0f

    override fun getScreenName(): String =
        when {
            isSuccess -> StringDecoder.decode("", "")
            isTimeout -> StringDecoder.decode("", "")
            else -> StringDecoder.decode("", "")
        }

    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    //endregion

    //region: 广告相关事件
    override fun onAdLoaded(adFlyweight: AdFlyweight) {
        notifyHostDialogOpened()
        // The ad is rendered into binding.layout and sends its events back to this dialog as
        // AdEventListener.
        adFlyweight.show(requireActivity(), binding.layout, this)
    }

    override fun onAdShowError(adError: AppError) {
        ToastHelper.showToast(StringDecoder.decode("", ""))
        notifyHostDialogClosed()
        notifyHostDialogOpened()
    }

    override fun onAdShown() {
    }

    override fun onAdTimeout() {
        ToastHelper.showToast(StringDecoder.decode("", ""))
        // Re-enabling confirm lets the user retry the load after a timeout.
        binding.confirmButton.isClickable = true
        notifyHostDialogOpened()
    }

    override fun onAdReported(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String,
    ) {
        notifyHostDialogOpened()
        showHint(StringDecoder.decode("", ""))
        // The report fields are packed into an AdEvent and passed to TaskState to start the task
        // under the decoded key.
        TaskState.startTaskAt(
            StringDecoder.decode("", ""),
            AdEvent(uuid, slotId, platformId, adId, price, adActivityTime),
        )
    }

    override fun onAdClicked() {
    }
    //endregion

    companion object {
        /**
         * Stores isO and isOAttach as the two boolean arguments that initViews reads into
         * isSuccess and isTimeout; keeping them in the bundle preserves them across fragment
         * re-creation.
         */
        fun newInstance(
            isO: Boolean,
            isOAttach: Boolean
        ): AdLoadingDialog {
            val fragment = AdLoadingDialog()
            val bundle = Bundle()
            bundle.putBoolean(StringDecoder.decode("", ""), isO)
            bundle.putBoolean(StringDecoder.decode("", ""), isOAttach)
            fragment.arguments = bundle
            return fragment
        }
    }
}
