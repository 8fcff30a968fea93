/*
 * Shows a full-screen dialog for one task that displays the wallet's progress toward 5 and loads
 * an ad when the collect button is tapped. The tap loads slot 2000 with this fragment as the
 * listener. onAdLoaded then shows the ad, and onAdReported passes the ad's details to TaskState
 * for this dialog's task. A later TaskRewardRecord for the same task either plays the coin result
 * or loads another ad. A countdown is built lazily, starts on the first resume, is paused and
 * resumed through onFocusChanged, and is cancelled with the view.
 */
package app.coinreward

import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import eventbus.EventBus
import eventbus.EventBusProvider
import app.databinding.BannerAdapter
import MidaVio.TaskState
import EvteLin.AppContextHolder
import EvteLin.ToastHelper
import extensions.setGone
import extensions.setVisible
import extensions.cancelOnDestroy
import EvteLin.ToastHelper as ToastUtil
import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.timer.Interval
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.R
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import app.analytics.EventTracker
import app.animation2.handWavingInfinite as createHandWaveAnimator
import app.animation2.openDialog as createLayerAnimator
import app.animation2.pulseInfinite as createPulseAnimator
import app.error.AppError
import app.placeholder.AppLogger
import app.model.AdEvent
import ad.detail.keys.StringDecoder
import app.task.RewardAmount2
import app.task.TaskRewardRecord
import app.wallet.WalletManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class RewardDialogFragment2 : RewardDialogBase<BannerAdapter>(), AdLoadListener, AdEventListener {

    companion object {
        /**
         * The two values are stored under the keys that the taskName and isNovice lazies read
         * back. An instance built any other way has no arguments, so both lazies fall back.
         */
        fun newInstance(taskPosition: String, novice: Boolean = false): RewardDialogFragment2 {
            return RewardDialogFragment2().apply {
                arguments =
                    Bundle().apply {
                        putString(StringDecoder.lookupKey("", ""), taskPosition)
                        putBoolean(StringDecoder.lookupKey("", ""), novice)
                    }
            }
        }
    }

    // 是否先前已弹出过
    var shown = false

    /**
     * Used only as an ad slot id in the TaskRewardRecord handler. While it is null, that handler
     * always plays the coin animation instead of loading an ad.
     */
    private var rewardCoins: Int? = null

    // 触发弹窗对应的任务名
    private val taskName by
        lazy {
            // Compared with each TaskRewardRecord's taskPosition and passed to
            // TaskState.startTaskAt. The fallback key applies only when there are no arguments or
            // the string is missing.
            arguments?.getString(StringDecoder.lookupKey("", ""))
                ?: StringDecoder.lookupKey("", "")
        }

    // 是否是新手
    val isNovice: Boolean by
        lazy {
            // The elvis default applies only when arguments is null. A Bundle without the key
            // already yields false from getBoolean.
            arguments?.getBoolean(StringDecoder.lookupKey("", "")) ?: false
        }

    private val countdown by
        lazy {
            // Being lazy, the timer is created on its first access, which is normally
            // countdown.start() in the first onResume. The tick and finish actions are bound to
            // this fragment.
            Interval(4, 1, TimeUnit.SECONDS).apply {
                subscribe(CountdownTickAction(this@RewardDialogFragment2))
                    .finish(CountdownFinishAction(this@RewardDialogFragment2))
            }
        }

    /** 是否是第一次 resume */
    private var firstResume = true

    override fun initViews() {
        shown = true
        dialog?.window?.setType(99)
        AdSlotManager.getInstance().prepareAd(2000)
        AdSlotManager.getInstance().prepareAd(1020)
        // Together with setCancelable(false), the only exits are the collect button and the close
        // button.
        setCancelableOnTouchOutside(false)
        setCancelable(false)

        val collectButton = binding.collectButton
        val pulseAnimator = createPulseAnimator(collectButton).cancelOnDestroy(viewLifecycleOwner)
        val widgetContainerLeft = binding.handLeftImage
        val widgetContainerRight = binding.handRightImage
        val handWaveAnimator = createHandWaveAnimator(widgetContainerLeft, widgetContainerRight).cancelOnDestroy(viewLifecycleOwner)
        // The layer animation is started once, and the listener receives the pulse and hand-wave
        // animators.
        val layerPulseAnimator = createLayerAnimator(binding.pulseLayer)
        layerPulseAnimator.addListener(ChainAnimatorListener(pulseAnimator, handWaveAnimator))
        layerPulseAnimator.start()
        lifecycleScope.launch {
            // The close button only appears after 3.5 seconds, so the user sees the offer before
            // being able to close it.
            delay(3500)
            binding.closeButton.setVisible()
        }
        // Slot 1041 fills the banner container at a height taken from the loadSlotHeight
        // dimension. A timeout leaves the container empty, and the shown ad gets no event
        // listener, so its callbacks do not reach this fragment.
        AdSlotManager.getInstance()
            .loadAd(
                1041,
                resources.getDimension(R.dimen.loadSlotHeight).toInt(),
                0,
                callback =
                    object : AdLoadListener {
                        override fun onAdLoaded(adFlyweight: AdFlyweight) {
                            activity?.let { activity ->
                                adFlyweight.showInto(activity, binding.adContainer, eventListener = null)
                            }
                        }

                        override fun onAdTimeout() {
                            return
                        }
                    },
                lifecycleScope = lifecycleScope
            )
        collectButton.setOnClickListener {
            // Disabling the button blocks repeat taps that would start parallel loads of slot
            // 2000.
            it.isClickable = false
            notifyHostDialogDismissed()
            EventTracker.trackClick(getScreenName() + StringDecoder.lookupKey("", ""))
            // 埋点
            EventTracker.trackAction(getScreenName() + StringDecoder.lookupKey("", ""))
            // Passing this routes the result to this fragment's onAdLoaded or onAdTimeout.
            AdSlotManager.getInstance().loadAd(2000, lifecycleScope = lifecycleScope, callback = this)
        }
        binding.closeButton.setOnClickListener {
            // 埋点
            EventTracker.trackClick((getScreenName() + StringDecoder.lookupKey("", "")))
            binding.closeButton.setGone()
            dismissAllowingStateLoss()
        }
        // Set initial progress value
        val cocoinCount = WalletManager.getCashCount()
        // Progress is scaled so that 5 coins maps to 100. For example, 3 coins gives 60 and a
        // progress label of 3 of 5.
        binding.progressBar.progress = (cocoinCount * 100) / 5
        binding.progressText.text = getString(R.string.progressFormat, cocoinCount, 5)
        // At 5 or more the hint is fixed text. Below 5 it names the remaining count, for example 2
        // when the wallet holds 3.
        if (cocoinCount >= 5) {
            binding.rewardHintText.text = StringDecoder.lookupKey("", "")
        } else {
            val text = SpannableString(
                getString(R.string.rewardHintFormat, (5 - cocoinCount).coerceAtLeast(0))
            )
            // The first colour runs from index 2 up to the first match of the lookup key. The
            // second runs from three characters after that match to the end of the text.
            text.setSpan(
                ProgressHighlightSpan(
                    android.graphics.Color.parseColor(StringDecoder.lookupKey("", ""))
                ),
                2,
                text.indexOf(StringDecoder.lookupKey("", "")),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            text.setSpan(
                RewardLinkSpan(
                    android.graphics.Color.parseColor(StringDecoder.lookupKey("", ""))
                ),
                text.indexOf(StringDecoder.lookupKey("", "")) + 3,
                text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            binding.rewardHintText.text = text
        }
        // 设置允许接收事件的生命周期和其他参数
        val lifecycleState = Lifecycle.State.STARTED
        // Any RewardAmount2 event only refreshes the progress, whichever task it came from.
        EventBusProvider.get(EventBus::class.java).register(
            this,
            RewardAmount2::class.java.name,
            lifecycleState,
            Dispatchers.Main.immediate,
            false,
        ) { _: RewardAmount2 ->
            lifecycleScope.launch { updateProgress() }
        }
        EventBusProvider.get(EventBus::class.java).register(
            this,
            TaskRewardRecord::class.java.name,
            lifecycleState,
            Dispatchers.Main.immediate,
            false,
        ) { event: TaskRewardRecord ->
            lifecycleScope.launch { updateProgress() }
            // Records for other tasks only refresh the progress, and the reward flow below stays
            // tied to this dialog's task.
            if (event.taskPosition == this@RewardDialogFragment2.taskName) {
                // An ad is loaded only when rewardCoins is set and that slot already has a cached
                // ad. AdReadyCallback receives the event, so the reward stays available after the
                // load.
                if (rewardCoins == null ||
                    !AdSlotManager.getInstance().hasCachedAd(rewardCoins!!, 0, 0)
                ) {
                    // 播放动画
                    showCoinsAnimation(event.reward)
                } else {
                    AdSlotManager.getInstance().loadAd(
                        rewardCoins!!,
                        lifecycleScope = lifecycleScope,
                        callback =
                            AdReadyCallback(
                                this@RewardDialogFragment2,
                                event
                            ),
                    )
                }
            }
        }
        lifecycleScope.launch {
            // repeatOnLifecycle restarts watchWindowFocus each time the lifecycle reaches CREATED
            // and cancels it when the lifecycle drops below that state.
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                watchWindowFocus()
            }
        }
    }

    /**
     * This is reached only for the slot 2000 load from the collect button. Showing into rootLayout
     * with this as the listener sends the ad's report, click and error callbacks to this fragment.
     */
    override fun onAdLoaded(adFlyweight: AdFlyweight) {
        // 埋点
        EventTracker.trackLoad(getScreenName() + StringDecoder.lookupKey("", ""))
        notifyHostDialogOpened()
        activity?.let { activity ->
            adFlyweight.showInto(activity, binding.rootLayout, eventListener = this@RewardDialogFragment2)
        }
    }

    override fun onAdTimeout() {
        ToastUtil.showToast(StringDecoder.lookupKey("", ""))
        // The host is told the dialog is open again whether the ad loads or times out, matching
        // the dismissed notice sent on tap.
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
        // 埋点
        EventTracker.trackReport(getScreenName() + StringDecoder.lookupKey("", ""))
        showHint(StringDecoder.lookupKey("", ""))
        // The task is started with the reported ad's identifiers, price and activity time.
        // requestId is not passed on.
        TaskState.startTaskAt(
            taskName,
            AdEvent(uuid, slotId, platformId, adId, price, adActivityTime),
        )
    }

    fun showCoinsAnimation(coinNum: Int) {
        // launchWhenResumed holds showResult until the fragment is at least resumed, so a reward
        // arriving while the dialog is hidden behind the ad plays on return.
        lifecycleScope.launchWhenResumed { showResult(coinNum) }
    }

    /**
     * Every EventTracker call here prefixes its event name with this value, so novice and regular
     * dialogs report separately.
     */
    override fun getScreenName(): String = StringDecoder.lookupKey(if (isNovice) "" else "", "")

    fun onFocusChanged(focused: Boolean) {
        if (focused) {
            AppLogger.Logger.log(StringDecoder.lookupKey("", ""))
            countdown.resume()
        } else {
            AppLogger.Logger.log(StringDecoder.lookupKey("", ""))
            countdown.pause()
        }
    }

    override fun getDimAmount(): Float = 0F

    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): BannerAdapter =
        BannerAdapter.inflate(inflater, container, false)

    override fun onAdShown() {
        return
    }

    override fun onAdClicked() {
        // 埋点
        EventTracker.trackTap(getScreenName() + StringDecoder.lookupKey("", ""))
        // Slot 1041 is prepared again at the prepareSlotHeight size after a click on the slot 2000
        // ad.
        AdSlotManager.getInstance()
            .prepareAd(
                1041,
                AppContextHolder.context!!.resources.getDimension(R.dimen.prepareSlotHeight).toInt(),
                0,
            )
    }

    override fun onAdShowError(adError: AppError) {
        ToastHelper.show("", "", ToastHelper)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The novice flag is posted with zero delay after the base class has handled the
        // dismissal.
        EventBusProvider.get(EventBus::class.java)
            .postDelayed(NoviceState::class.java.name, NoviceState(isNovice), 0L)
    }

    override fun onResume() {
        super.onResume()
        // Later resumes leave the countdown alone, and onFocusChanged pauses and resumes it
        // instead.
        if (firstResume) { firstResume = false; countdown.start() }
    }

    // the countdown started above ends with the dialog's view: its ticks write into that view
    override fun onDestroyView() {
        // Reading countdown here creates the timer if it was never started. Cancelling it before
        // super stops ticks from reaching a view that is being destroyed.
        countdown.cancel()
        super.onDestroyView()
    }
}
