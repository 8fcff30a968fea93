/*
 * Shows a full-screen, undimmed dialog that tracks a cash count against a target of five and
 * offers a claim button. initViews reads the reward info from the arguments, seeds the view model,
 * and starts two collectors that redraw the count, progress bar and animation whenever the count
 * or target changes. A bus observer rereads the count from WalletManager on each TaskRewardRecord.
 * Below the target, claim requests an ad; a reported impression starts a task and posts an
 * AdRewardTask on the bus.
 */
package app.wallet

import ad.detail.keys.StringDecoder
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ads.interstitial.AppResources
import app.ads.interstitial.BindingDialogFragment
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import ObroNo.AdRequestChecker
import app.analytics.EventTracker
import app.bmi.AdAnalytics
import app.error.AppError
import eventbus.EventBus
import eventbus.EventBusProvider
import app.model.AdEvent
import app.quiz.QuizTracker
import app.task.TaskRewardRecord
import MidaVio.TaskState
import EvteLin.ToastHelper as Toasts
import app.wallet.databinding.NoviceHintBinding
import device.info.ScreenMetrics
import kotlinx.coroutines.Dispatchers

class NoviceHintDialog : BindingDialogFragment<NoviceHintBinding>() {

    /**
     * initViews sets loginDays, coinCount and targetCount, and collects coinCount and targetCount
     * as flows.
     */
    private val viewModel by viewModels<WithdrawCountViewModel>()
    /**
     * Lazy, so it is created on first use: by playAnim in a collector, by pause, or by release in
     * onDestroy.
     */
    private val adController by lazy { QuizTracker() }

    /**
     * Passed unchanged to the listener when claim is pressed at or above the target.
     */
    private var rewardInfo: WithdrawState? = null
    var listener: WalletListener? = null

    override fun getScreenName(): String {
        return StringDecoder.decode("", "")
    }

    /**
     * Zero leaves the content behind the window undimmed.
     */
    override fun getDimAmount(): Float {
        return 0f
    }

    /**
     * Width and height both match the parent, so the dialog fills the window.
     */
    override fun getWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getWindowHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun initViews() {
        rewardInfo = sectionFromJson(arguments?.getString(StringDecoder.decode("", "")))
        // When rewardInfo is null, loginDays falls back to 0.
        viewModel.loginDays.value = rewardInfo?.coin ?: 0
        viewModel.coinCount.value = WalletManager.getCashCount()
        // The target is fixed at 5, so a count of 3 gives 3 * 100 / 5 = 60 percent progress.
        viewModel.targetCount.value = 5

        var hint = SpannableString(getString(AppResources.StringRes.HINT_TEXT))
        // Colours the last two characters of the hint text.
        hint.setSpan(
            ForegroundColorSpan(Color.parseColor(StringDecoder.decode("", ""))),
            hint.length - 2,
            hint.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        binding.hintText.text = hint
        binding.closeButton.setOnClickListener { onCloseClicked(it) }
        binding.claimButton.setOnClickListener { onClaimClicked(it) }

        // This recomputes progress on each count emission. With 5 or more of 5 it plays CLAP and
        // relabels the claim button; otherwise it plays IDLE or WAVE.
        lifecycleScope.launchWhenResumed {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.coinCount.collect {
                    binding.countText.text = it.toString()
                    binding.progressBar.progress =
                        (it * 100f / viewModel.targetCount.value.toFloat()).toInt()
                    if (it >= viewModel.targetCount.value) {
                        adController.playAnim(AppResources.Anim.CLAP, 0)
                        binding.claimButton.text = StringDecoder.decode("", "")
                    } else {
                        // Picks 1 or 2 at random, so the below-target animation can differ from
                        // one emission to the next.
                        when ((1..2).random()) {
                            1 -> adController.playAnim(AppResources.Anim.IDLE, 0)
                            2 -> adController.playAnim(AppResources.Anim.WAVE, 0)
                        }
                    }
                }
            }
        }
        // This recomputes progress when the target changes, reading the current count, so the bar
        // stays consistent whichever value is updated first.
        lifecycleScope.launchWhenResumed {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.targetCount.collect {
                    binding.maxText.text = "/$it"
                    binding.progressBar.progress =
                        ((viewModel.coinCount.value.toFloat() * 100f) / it).toInt()
                }
            }
        }
        // Writing coinCount re-triggers the first collector. Below the target, the toast shows the
        // difference, for example 5 - 3 = 2, between two decoded strings.
        val onRewardRecord: (TaskRewardRecord) -> Unit = {
            viewModel.coinCount.value = WalletManager.getCashCount()
            if (viewModel.coinCount.value >= viewModel.targetCount.value) {
                AdAnalytics.report("", "", Toasts)
            } else {
                Toasts.show(
                    StringDecoder.decode("", "") +
                            (viewModel.targetCount.value - viewModel.coinCount.value) +
                            StringDecoder.decode("", "")
                )
            }
        }
        // The observer listens on the TaskRewardRecord class name as key, is tied to this
        // fragment's lifecycle from STARTED, and runs on Dispatchers.Main.immediate.
        EventBusProvider.get(EventBus::class.java).observe(
            this,
            TaskRewardRecord::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false,
            onRewardRecord
        )
    }

    private fun onCloseClicked(view: View) {
        // dismissAllowingStateLoss also works after the state has been saved, where dismiss would
        // throw.
        dismissAllowingStateLoss()
    }

    private fun onClaimClicked(view: View) {
        // At or above the target, the dialog closes before the listener receives rewardInfo.
        if (viewModel.coinCount.value >= viewModel.targetCount.value) {
            dismissAllowingStateLoss()
            listener?.onWalletChanged(rewardInfo)
        } else {
            EventTracker.trackClick(StringDecoder.decode("", ""))
            // The host is notified before the ad request. Timeout, show error and a successful
            // load each call notifyHostDialogOpened afterwards.
            notifyHostDialogDismissed()
            // The request passes 2000 and lifecycleScope as its scope.
            AdSlotManager.instance.loadAd(2000, listener = object :
                AdLoadListener {
                override fun onAdTimeout() {
                    notifyHostDialogOpened()
                    AdAnalytics.report("", "", Toasts)
                }

                override fun onAdLoaded(adFlyweight: AdFlyweight) {
                    // With no attached activity, nothing is shown and notifyHostDialogOpened is
                    // not called here.
                    activity?.let { context ->
                        notifyHostDialogOpened()
                        adFlyweight.showIn(context, binding.adContainer, object : AdEventListener {
                            override fun onAdShown() {}
                            override fun onAdClicked() {
                                // A click prepares slot 1040 sized to the screen width and the
                                // AD_HEIGHT dimension. getDimension returns pixels as a float, and
                                // toInt truncates it.
                                AdSlotManager.instance.prepareAd(
                                    1040, ScreenMetrics.getScreenWidth(context),
                                    resources.getDimension(AppResources.Dimen.AD_HEIGHT).toInt()
                                )
                            }

                            override fun onAdShowError(error: AppError) {
                                notifyHostDialogOpened()
                                AdAnalytics.report("", "", Toasts)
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
                                // Only uuid, adId and requestId come from the report; the other
                                // arguments are empty strings.
                                AdRequestChecker.requireParams(
                                    "", "", uuid, "", "", adId, "", "", requestId
                                )
                                showHint(StringDecoder.decode("", ""))
                                // The AdEvent carries every reported field except requestId.
                                TaskState.startTaskAt(
                                    StringDecoder.decode("", ""),
                                    AdEvent(
                                        uuid,
                                        slotId,
                                        platformId,
                                        adId,
                                        price,
                                        adActivityTime
                                    )
                                )
                                val rewardTask = AdRewardTask()
                                // A new AdRewardTask is posted under its class name with 0L.
                                EventBusProvider.get(EventBus::class.java)
                                    .post(AdRewardTask::class.java.name, rewardTask, 0L)
                            }
                        })
                    }
                }
            }, scope = lifecycleScope)
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): NoviceHintBinding {
        // attachToParent is false because the fragment attaches the root view itself.
        return NoviceHintBinding.inflate(
            inflater, container, false
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        adController.release()
    }

    override fun onPause() {
        super.onPause()
        adController.pause()
    }

    override fun onResume() {
        super.onResume()
        // Every resume calls notifyHostDialogOpened, including a return from a shown ad.
        notifyHostDialogOpened()
    }
}
