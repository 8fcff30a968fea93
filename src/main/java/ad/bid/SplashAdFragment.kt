package ad.bid

import EvteLin.FlowTimer
import EvteLin.ToastHelper
import extensions.setGone
import app.bmi.AdAnalytics
import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import app.databinding.AdInfo2
import MidaVio.TaskManager
import EvteLin.ToastHelper as ToastUtils
import app.ads.interstitial.ActivityTracker
import app.ads.interstitial.AppConfigManager
import app.ads.interstitial.AppResources
import app.ads.interstitial.BindingDialogFragment
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import app.analytics.EventTracker
import app.animation2.pulseInfinite as createPulseAnimator
import app.envcheck.AdFreeStatus
import app.error.AppError
import app.model.AdEvent
import app.sdk.tracking.AdSdkFacade
import ad.detail.keys.StringDecoder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A full-screen dialog that is not cancelable and shows a splash ad. It runs a seven-step
 * countdown and then presses its own skip button. The skip click loads slot 2002 into adContainer.
 * When that ad reports an impression, the dialog starts a task, opens RewardAdDialogFragment and
 * dismisses itself. Failures and timeouts re-enable the skip button so the user can retry.
 */
class SplashAdFragment : BindingDialogFragment<AdInfo2>() {
    override fun getScreenName(): String {
        return StringDecoder.lookupKey("", "")
    }

    /**
     * Dims whatever lies behind the dialog by 0.9. With TOP gravity and MATCH_PARENT width and
     * height from the methods below, the dialog window covers the whole screen area.
     */
    override fun getDimAmount(): Float {
        return 0.9f
    }

    override fun getGravity(): Int {
        return Gravity.TOP
    }

    override fun getWindowHeight(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun getWindowWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    /**
     * Passes false for attachToParent, so the root view is returned unattached instead of being
     * added to container here.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): AdInfo2 {
        return AdInfo2.inflate(inflater, container, false)
    }

    /**
     * Re-applies the top margin on every resume. The cast assumes topBar's direct parent is a
     * ConstraintLayout, since any other LayoutParams type throws ClassCastException. toInt
     * truncates the pixel dimension, so 23.7 becomes 23.
     */
    override fun onResume() {
        super.onResume()
        // 动态修改约束布局的margin
        (binding.topBar.layoutParams as ConstraintLayout.LayoutParams).setMargins(
            0,
            resources.getDimension(AppResources.Dimen.topBarMargin).toInt(),
            0,
            0
        )
    }

    override fun initViews() {
        // 设置启动图片的脉冲动画效果
        val pulseAnimator = createPulseAnimator(binding.pulseImage)
        // The countdown runs in the fragment's lifecycleScope, so it stops when that lifecycle is
        // destroyed. The first lambda handles each tick and the trailing lambda runs when the
        // countdown completes.
        FlowTimer.launchCountdown(
            7,
            this@SplashAdFragment.lifecycleScope,
            {
                // A tick of 0 hides the label instead of showing "(0)". Any other value is
                // rendered in brackets, for example 3 becomes "(3)".
                if (it == 0) {
                    binding.countdownText.setGone()
                } else {
                    binding.countdownText.text = "($it)"
                }
            }
        ) {
            // The isClickable check is the guard against a second load. If the user already tapped
            // skip, the click listener has set it to false and the automatic click is skipped.
            if (binding.skipButton.isClickable) binding.skipButton.performClick()
        }

        // Shows the used/limit ratio as a raw Float string, for example used 3 and limit 4 gives
        // "0.75". Because the numerator is a Float, a limit of 0 yields "Infinity" or "NaN"
        // instead of throwing.
        binding.remainingText.text =
            (AppConfigManager.configOrDefault.used.toFloat() / AppConfigManager.configOrDefault.limit).toString()

        // 设置跳过按钮的点击事件
        binding.skipButton.setOnClickListener {
            // Turning clickability off stops both the countdown's automatic click and further
            // touch clicks from starting another load. Only onAdShowError and onAdTimeout turn it
            // back on.
            it.isClickable = false
            pulseAnimator.cancel()
            binding.loadingView.setGone()
            EventTracker.trackClick(StringDecoder.lookupKey("", ""))
            loadAd()
        }

        // 开始脉冲动画
        pulseAnimator.start()
        // 不允许点击外部关闭dialog
        setCancelableOnTouchOutside(false)
        // 不允许点击返回按钮关闭dialog
        setCancelable(false)
    }

    /**
     * 加载开屏广告
     */
    fun loadAd() {
        // Called before the load starts. Both the loaded path (after its 100 ms delay) and the
        // timeout path later call notifyHostDialogOpened, so the two notifications come in pairs.
        notifyHostDialogDismissed()

        // The load is bound to this fragment's lifecycleScope, so its callbacks belong to the
        // dialog's lifetime. This differs from the follow-up load below, which uses the process
        // scope.
        AdSlotManager.instance.loadAd(
            2002,
            listener = object : AdLoadListener {
                override fun onAdLoaded(adFlyweight: AdFlyweight) {
                    EventTracker.trackLoad(StringDecoder.lookupKey("", ""))
                    // Prepares slot 2003 in advance, the same id that the ad-click path loads
                    // eight seconds later.
                    AdSlotManager.instance.prepareAd(2003)
                    lifecycleScope.launch {
                        // Showing waits 100 ms inside lifecycleScope. If the fragment is destroyed
                        // during that wait, the coroutine is cancelled and show is never called.
                        delay(100)
                        notifyHostDialogOpened()
                        adFlyweight.show(requireActivity(), binding.adContainer, object : AdEventListener {
                            override fun onAdShown() {
                                EventTracker.trackShow(StringDecoder.lookupKey("", ""))
                            }

                            override fun onAdClicked() {
                                EventTracker.trackAdClick(StringDecoder.lookupKey("", ""))
                                // The offset is read now, while the fragment is still attached.
                                // The block below runs eight seconds later, when resources may no
                                // longer be reachable.
                                val floatAdOffset = resources.getDimension(AppResources.Dimen.floatAdOffset).toInt()
                                // 8 秒后（弹窗此时可能已关闭）预加载并展示悬浮广告
                                ProcessLifecycleOwner.get().lifecycleScope.launch {
                                    // Launched on ProcessLifecycleOwner's scope, so the follow-up
                                    // still runs after this dialog has been dismissed.
                                    delay(8000)

                                    AdSlotManager.instance.prepareAd(
                                        1041,
                                        floatAdOffset,
                                    )
                                    AdSdkFacade.getInstance().refresh()
                                    // prepareAd and refresh always run, but the request event and
                                    // the load of slot 2003 are skipped when AdFreeStatus reports
                                    // ad-free.
                                    if (!AdFreeStatus.isAdFree()) {
                                        EventTracker.trackRequest(StringDecoder.lookupKey("", ""))
                                        AdSlotManager.instance.loadAd(
                                            2003,
                                            listener = object : AdLoadListener {
                                                override fun onAdLoaded(adFlyweight: AdFlyweight) {
                                                    EventTracker.trackLoad(StringDecoder.lookupKey("", ""))
                                                    // The ad is shown in whichever activity
                                                    // ActivityTracker currently reports. When that is
                                                    // null, the loaded ad is not shown.
                                                    val currentActivity = ActivityTracker.instance.currentActivity
                                                    currentActivity?.let { activity ->
                                                        adFlyweight.show(activity, binding.adContainer, object :
                                                            AdEventListener {
                                                            override fun onAdShown() {
                                                            }

                                                            override fun onAdClicked() {
                                                                EventTracker.trackAdClick(StringDecoder.lookupKey("", ""))
                                                            }

                                                            override fun onAdShowError(adError: AppError) {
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
                                                                // Only uuid, adId and requestId are forwarded.
                                                                // slotId, platformId, price and adActivityTime are
                                                                // received but not passed to the report.
                                                                AdAnalytics.report(
                                                                    "",
                                                                    "",
                                                                    uuid,
                                                                    "",
                                                                    "",
                                                                    adId,
                                                                    "",
                                                                    "",
                                                                    requestId,
                                                                )
                                                                // 上报，客户端展示
                                                                EventTracker.trackImpression(StringDecoder.lookupKey("", ""))
                                                            }

                                                        })
                                                    }
                                                }

                                                // 悬浮广告超时
                                                override fun onAdTimeout() {
                                                }
                                            },
                                            scope = ProcessLifecycleOwner.get().lifecycleScope,
                                        )
                                    }
                                }
                            }

                            // A show failure makes the skip button clickable again so a tap can
                            // retry loadAd, and shows a toast. This path does not dismiss the
                            // dialog.
                            override fun onAdShowError(adError: AppError) {
                                // 广告展示失败
                                binding.skipButton.isClickable = true
                                ToastUtils.show("", "", ToastHelper)
                            }

                            // This impression report is what ends the splash flow. It reports
                            // analytics, starts a task chosen by price, opens the reward dialog
                            // and dismisses this fragment, in that order.
                            override fun onAdReported(
                                uuid: String,
                                slotId: Int,
                                platformId: Int,
                                adId: String,
                                price: Long,
                                adActivityTime: Long,
                                requestId: String,
                            ) {
                                AdAnalytics.report(
                                    "",
                                    "",
                                    uuid,
                                    "",
                                    "",
                                    adId,
                                    "",
                                    "",
                                    requestId,
                                )
                                // 上报，客户端展示
                                EventTracker.trackImpression(StringDecoder.lookupKey("", ""))
                                // 开屏广告展示结束，启动激励广告
                                this@SplashAdFragment.lifecycleScope.launch {
                                    val taskName =
                                        if (price + (FirstTaskHelper.getCachedRecord()?.price ?: 0) > 3000000L) {
                                            StringDecoder.lookupKey("", "")
                                        } else {
                                            StringDecoder.lookupKey("", "")
                                        }
                                    // The task manager is started before its taskRunner receives
                                    // the task. The AdEvent carries the six reported fields
                                    // unchanged.
                                    TaskManager.ensureStarted(false)
                                    TaskManager.taskRunner.startTaskAt(
                                        taskName,
                                        AdEvent(
                                            uuid,
                                            slotId,
                                            platformId,
                                            adId,
                                            price,
                                            adActivityTime,
                                        )
                                    )
                                }
                                // The fragment's activity is null once it is detached. In that
                                // case no reward dialog is shown, but the dismissal below still
                                // runs.
                                activity?.let { activity ->
                                    RewardAdDialogFragment().show(
                                        activity.supportFragmentManager,
                                        StringDecoder.lookupKey("", ""),
                                    )
                                }
                                // dismissAllowingStateLoss avoids the IllegalStateException that
                                // dismiss would throw if the host's state has already been saved.
                                this@SplashAdFragment.dismissAllowingStateLoss()
                            }
                        })
                    }
                }

                // 开屏广告超时
                override fun onAdTimeout() {
                    // On timeout the host is notified that the dialog is open again and a toast is
                    // shown. The skip button is re-enabled so the user can start another load.
                    notifyHostDialogOpened()
                    ToastUtils.show("", "", ToastHelper)
                    binding.skipButton.isClickable = true
                }
            },
            scope = this@SplashAdFragment.lifecycleScope,
        )

    }
}
