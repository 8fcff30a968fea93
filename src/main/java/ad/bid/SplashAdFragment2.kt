/*
 * Runs an ad dialog that pulses a button and counts down seven seconds, then loads and shows a
 * slot 2002 ad when the button is tapped or the countdown ends. The skip button's isClickable flag
 * is shared state: the tap clears it, the countdown's finish handler reads it, and the error and
 * timeout callbacks set it again so the user can retry. A reported impression records a task
 * event, opens RewardAdDialogFragment and dismisses this dialog. A click on the ad schedules later
 * work in a process-wide scope, so that work can outlive the dialog.
 */
package ad.bid

import MidaVio.TaskManager
import MidaVio.TaskState
import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import ObroNo.AdRequestChecker
import EvteLin.FlowTimer
import EvteLin.ToastHelper
import extensions.setGone
import app.databinding.AdTrackData
import app.ads.interstitial.ActivityTracker
import app.ads.interstitial.AppConfigManager
import app.ads.interstitial.BindingDialogFragment
import app.ads.interstitial.R
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import app.analytics.EventTracker
import app.bmi.AdAnalytics
import app.envcheck.AdFreeStatus
import app.error.AppError
import app.model.AdEvent
import app.sdk.tracking.AdSdkFacade
import ad.detail.keys.StringTable
import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.ValueAnimator
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 广告弹窗：倒计时结束或点击按钮后加载并展示广告。
 */
class SplashAdFragment2 : BindingDialogFragment<AdTrackData>() {

    /**
     * The click listener is set before the countdown starts, so the countdown's finish handler can
     * trigger the same load path with performClick.
     */
    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // 缩放心跳动效
        val pulseAnimator = createPulseAnimator(getBinding().pulseLayer)

        // 新人奖励折合金额（金币 / 兑换比例）
        getBinding().counterText.text =
            (AppConfigManager.getConfigOrDefault().countdownMillis.toFloat() / AppConfigManager.getConfigOrDefault().intervalMillis).toString()

        // 按钮点击：停止动效并加载广告
        getBinding().skipButton.setOnClickListener {
            // Clearing the flag marks a load in progress, so the countdown's finish handler will
            // not start a second load after a manual tap.
            it.isClickable = false
            pulseAnimator.cancel()
            // The loading animation started below is hidden here, once the load begins.
            getBinding().loadingView.setGone()
            loadAndShowAd()
        }

        // Both animations start only after the listener exists, and the click listener cancels the
        // pulse.
        pulseAnimator.start()
        getBinding().loadingView.playAnimation()

        // 7 秒倒计时
        FlowTimer.launchCountdown(
            total = 7,
            scope = lifecycleScope,
            onTick = { sec ->
                if (sec == 0) getBinding().countdownText.setGone()
                else getBinding().countdownText.text = "($sec)"
            },
            onFinish = {
                if (getBinding().skipButton.isClickable) {
                    // performClick calls the listener without checking isClickable, so the guard
                    // above is what stops a duplicate load.
                    getBinding().skipButton.performClick() // 倒计时结束自动触发点击
                }
            },
        )

        // Outside taps and back are both disabled, so the dialog closes only through
        // dismissAllowingStateLoss in the report callback.
        setCancelableOnTouchOutside(false)
        isCancelable = false
    }

    /**
     * One animator scales every passed view together: 1.0 down to 0.9 over 500 ms, then back,
     * forever, so one pulse takes 1000 ms. Since it never ends, the caller must cancel it.
     */
    @SuppressLint("Recycle")
    fun createPulseAnimator(vararg buttonViews: View): Animator {
        return ValueAnimator.ofFloat(1f, 0.9f)
            .apply {
                addUpdateListener { anim ->
                    val scale = anim.animatedValue as Float
                    buttonViews.forEach {
                        it.scaleX = scale
                        it.scaleY = scale
                    }
                }
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
                duration = 500
            }
    }

    fun loadAndShowAd() {
        // This call pairs with notifyHostDialogOpened, which runs either just before the ad is
        // shown or on timeout.
        notifyHostDialogDismissed()

        // 加载广告
        AdSlotManager.getInstance().loadAd(2002, loadListener = object : AdLoadListener {
            override fun onAdLoaded(adFlyweight: AdFlyweight) {
                EventTracker.trackEvent(StringTable.decode("", ""))
                // 提前准备下一次的广告数据
                AdSlotManager.getInstance().prepareAd(2003)
                // The show runs in the fragment's scope, so it is cancelled if the dialog is
                // destroyed during the 100 ms delay.
                lifecycleScope.launch {
                    // 小延迟后显示广告
                    delay(100)
                    notifyHostDialogOpened()

                    // requireActivity throws if the fragment has been detached by the time the
                    // delay ends.
                    adFlyweight.show(requireActivity(), getBinding().adContainer, object : AdEventListener {
                        override fun onAdShown() {
                            EventTracker.trackTiming(StringTable.decode("", ""))
                        }

                        override fun onAdClicked() {
                            EventTracker.trackCrash(StringTable.decode("", ""))
                            // The dimension is read now, while the fragment is attached, because
                            // the coroutine below runs eight seconds later.
                            val preloadSize = resources.getDimension(R.dimen.ad_preload_size).toInt()

                            // The process lifecycle scope keeps this work alive after the dialog
                            // has been dismissed.
                            ProcessLifecycleOwner.get().lifecycleScope.launch {
                                // 8 秒后预加载广告并刷新配置（弹窗此时可能已关闭）
                                delay(8 * 1000)
                                AdSlotManager.getInstance().prepareAd(1041, preloadSize)
                                AdSdkFacade.getSdkConfig().refresh()
                                // The ad-free check comes after the preload and the config
                                // refresh, so those two steps run either way, and only the slot
                                // 2003 load is skipped.
                                if (AdFreeStatus.isAdFree()) {
                                    return@launch
                                }
                                EventTracker.trackPageView(StringTable.decode("", ""))
                                AdSlotManager.getInstance().loadAd(2003, loadListener = object : AdLoadListener{
                                    override fun onAdLoaded(adFlyweight: AdFlyweight) {
                                        EventTracker.trackEvent(StringTable.decode("", ""))
                                        // If no activity is tracked as current, the loaded ad is
                                        // not shown.
                                        ActivityTracker.getInstanceLazy().currentActivity?.let {
                                            adFlyweight.show(it, getBinding().adContainer, object : AdEventListener{
                                                override fun onAdShown() {}

                                                override fun onAdClicked() {
                                                    EventTracker.trackCrash(StringTable.decode("", ""))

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
                                                    requestId: String
                                                ) {
                                                    AdRequestChecker.requireParams("", "", uuid, "", "", adId, "", "", requestId)
                                                    EventTracker.trackReport(StringTable.decode("", ""))
                                                }
                                            })
                                        }
                                    }

                                    override fun onAdTimeout() {
                                        // 超时忽略即可
                                    }
                                }, lifecycleScope = ProcessLifecycleOwner.get().lifecycleScope)
                            }
                        }

                        // Re-enabling the button lets the user retry the load, but the pulse
                        // animation stays cancelled.
                        override fun onAdShowError(adError: AppError) {
                            AdAnalytics.report("", "", ToastHelper)
                            getBinding().skipButton.isClickable = true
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
                            // Reporting happens before the task event and the dialog swap below.
                            AdRequestChecker.requireParams("", "", uuid, "", "", adId, "", "", requestId)
                            EventTracker.trackReport(StringTable.decode("", ""))
                            lifecycleScope.launch {
                                FirstTaskHelper.getCachedRecord().let {
                                    // The event depends on the sum of this price and the cached
                                    // record's price, with a missing record counting as 0. For
                                    // example, 2,500,000 + 600,000 = 3,100,000 is above 3,000,000,
                                    // so the first event is chosen, while 2,500,000 alone picks
                                    // the second.
                                    val event = if (price + (it?.price ?: 0) > 3000000L) StringTable.decode("", "")
                                        else StringTable.decode("", "")
                                    TaskManager.startTask(TaskState, false)
                                    TaskState.getServerManager().startTaskAt(event, AdEvent(uuid, slotId, platformId, adId, price, adActivityTime))
                                }
                            }
                            // The reward dialog is shown only if the fragment still has an
                            // activity.
                            activity?.let {
                                RewardAdDialogFragment().show(it.supportFragmentManager, StringTable.decode("", ""))
                            }
                            // The state-loss variant avoids an exception if the activity has
                            // already saved its state.
                            dismissAllowingStateLoss()
                        }
                    })
                }
            }

            override fun onAdTimeout() {
                // Restores the host notification paired with notifyHostDialogDismissed, since no
                // show will follow, then reports and re-enables the button for a retry.
                notifyHostDialogOpened()
                AdAnalytics.report("", "", ToastHelper)
                getBinding().skipButton.isClickable = true
            }
        }, lifecycleScope = lifecycleScope)
    }

    /**
     * The window fills the screen in both directions, is anchored to the top, and dims what lies
     * behind it by 0.9.
     */
    override fun getWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getWindowHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): AdTrackData {
        return AdTrackData.inflate(inflater, container, false)
    }

    override fun getGravity(): Int {
        return Gravity.TOP
    }

    override fun getDimAmount(): Float {
        return 0.9f
    }

    override fun getScreenName(): String {
        return StringTable.decode("", "")
    }

    override fun onResume() {
        // The header's top margin is applied again on every resume, from a dimension resource.
        super.onResume()
        // 顶栏上边距
        (getBinding().headerView.layoutParams as ConstraintLayout.LayoutParams)
            .setMargins(0, resources.getDimension(R.dimen.header_margin_top).toInt(), 0, 0)
    }

}
