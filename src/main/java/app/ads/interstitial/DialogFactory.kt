/*
 * Builds dialog fragments and drives an ad-then-dialog sequence, choosing implementations by
 * comparing the SDK config's current mode against StringTable keys. The factory functions return
 * new instances for callers to show, and showAdDialog uses createAdDialog as the last step of
 * every path. In the listed modes it preloads, waits one second in the activity's lifecycle scope,
 * loads an ad into adView and logs its events. It then shows the ad dialog once the ad is reported
 * or the load times out; in other modes it shows the dialog at once. AdDialogLauncher forwards to
 * the top-level functions.
 */
@file:JvmName("DialogFactory")

package app.ads.interstitial

import ad.bid.SplashAdFragment
import ad.bid.SplashAdFragment2
import ad.detail.keys.StringTable
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import ObroNo.AdFlyweight
import app.bmi.AdAnalytics as AdReporter
import ObroNo.AdEventListener as OneShotEventListener
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import app.analytics.EventTracker
import app.coinreward.RewardDialogBase
import app.coinreward.RewardDialogFragment2
import app.error.AppError as AdError
import JallaVo.ProgressDialogFragment
import JallaVo.SpinnerDialogFragment
import app.reward.RewardAdDialog
import app.sdk.tracking.AdSdkFacade
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// 提供了创建各种对话框的方法，根据自由度状态返回不同的对话框实例

/**
 * 创建对话框片段
 * 根据自由度状态返回不同类型的对话框实例
 * @return 返回BaseDialog实例
 */
fun createDialogFragment(): BaseDialog<*> {
    // The mode is read on every call, so each new dialog follows the mode at that moment rather
    // than a cached value.
    val freeDegree = AdSdkFacade.sdkConfig.modeProvider.currentMode()
    return when (freeDegree) {
        // when checks branches top to bottom and takes the first key equal to the mode; a mode
        // matching none falls to ProgressDialogFragment.
        StringTable.StringDecoder.lookupKey("", "") -> ProgressDialogFragment()
        StringTable.StringDecoder.lookupKey("", "") -> SpinnerDialogFragment()
        StringTable.StringDecoder.lookupKey("", "") -> SpinnerDialogFragment()
        else -> ProgressDialogFragment()
    }
}

/**
 * 创建任务对话框
 * @param taskPosition 任务位置标识
 * @param novice 是否为新用户
 * @return 返回RewardDialogBase类型的实例
 */
fun createTaskDialog(taskPosition: String, novice: Boolean = false): RewardDialogBase<*> {
    // novice defaults to false, and both arguments go unchanged to
    // RewardDialogFragment2.newInstance.
    return RewardDialogFragment2.newInstance(taskPosition, novice)
}

/**
 * 创建广告对话框
 * 根据自由度状态返回不同类型的广告对话框实例
 * @return 返回BaseDialog实例
 */
fun createAdDialog(): BaseDialog<*> {
    val freeDegree = AdSdkFacade.sdkConfig.modeProvider.currentMode()
    return when (freeDegree) {
        // The first matching key wins; only the third branch yields SplashAdFragment2, and an
        // unmatched mode gets SplashAdFragment.
        StringTable.StringDecoder.lookupKey("", "") -> SplashAdFragment()
        StringTable.StringDecoder.lookupKey("", "") -> SplashAdFragment()
        StringTable.StringDecoder.lookupKey("", "") -> SplashAdFragment2()
        else -> SplashAdFragment()
    }
}

/**
 * 创建加载对话框
 * @return 返回BaseDialog实例
 */
fun createLoadingDialog(): BaseDialog<*> {
    // Returns a new RewardAdDialog each time, whatever the current mode.
    return RewardAdDialog()
}

/**
 * 显示广告对话框
 * 根据自由度状态决定是否显示广告，以及采用何种显示策略
 * @param fragmentManager Fragment管理器
 * @param activity FragmentActivity实例
 * @param adView 广告容器视图
 */
fun showAdDialog(
    fragmentManager: FragmentManager,
    activity: androidx.fragment.app.FragmentActivity,
    adView: android.view.ViewGroup
) {
    // The mode decides between the delayed ad path and showing the ad dialog immediately.
    val freeDegree = AdSdkFacade.sdkConfig.modeProvider.currentMode()
    when (freeDegree) {
        StringTable.StringDecoder.lookupKey("", ""),
        StringTable.StringDecoder.lookupKey("", "") -> {
            // The preload is requested before the coroutine starts, ahead of the delayed load
            // below.
            AdSlotManager.instance.preload(2002)
            activity.lifecycleScope.launch {
                // delay suspends for 1000 ms without blocking the main thread, and lifecycleScope
                // cancels the coroutine when the activity is destroyed, so no load starts after
                // that.
                delay(1000)
                // Each log tag is built as key + current mode + key, with the mode read again at
                // log time.
                EventTracker.logStart(StringTable.StringDecoder.lookupKey("", "") + AdSdkFacade.sdkConfig.modeProvider.currentMode() + StringTable.StringDecoder.lookupKey("", ""))
                // The same lifecycleScope is passed as the load's scope, tying the load to the
                // activity's lifecycle.
                AdSlotManager.instance.loadAd(
                    1023,
                    listener = object : AdLoadListener {
                        override fun onAdLoaded(adFlyweight: AdFlyweight) {
                            // On load the ad renders into adView; the follow-up dialog waits for
                            // onAdReported, not onAdShown.
                            adFlyweight.show(
                                activity,
                                adView,
                                object : OneShotEventListener {
                                    override fun onAdClicked() {
                                        EventTracker.logClick(StringTable.StringDecoder.lookupKey("", "") + AdSdkFacade.sdkConfig.modeProvider.currentMode() + StringTable.StringDecoder.lookupKey("", ""))
                                    }

                                    override fun onAdShown() {
                                        EventTracker.logShow(StringTable.StringDecoder.lookupKey("", "") + AdSdkFacade.sdkConfig.modeProvider.currentMode() + StringTable.StringDecoder.lookupKey("", ""))
                                    }

                                    // A show error is logged through logShow as well, under its
                                    // own tag.
                                    override fun onAdShowError(adError: AdError) {
                                        EventTracker.logShow(StringTable.StringDecoder.lookupKey("", "") + AdSdkFacade.sdkConfig.modeProvider.currentMode() + StringTable.StringDecoder.lookupKey("", ""))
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
                                        // Of the reported values, uuid, adId and requestId are the
                                        // ones passed to AdReporter.
                                        AdReporter.report("", "", uuid, "", "", adId, "", "", requestId)
                                        EventTracker.logFinish(StringTable.StringDecoder.lookupKey("", "") + AdSdkFacade.sdkConfig.modeProvider.currentMode() + StringTable.StringDecoder.lookupKey("", ""))
                                        // The ad dialog opens only after reporting and the finish
                                        // log, so it comes after the finished ad.
                                        createAdDialog().show(fragmentManager, StringTable.StringDecoder.lookupKey("", ""))
                                    }
                                }
                            )
                        }

                        // A timeout also ends in the ad dialog, so the sequence still completes
                        // when no ad loads.
                        override fun onAdTimeout() {
                            createAdDialog().show(fragmentManager, StringTable.StringDecoder.lookupKey("", ""))
                        }
                    },
                    scope = activity.lifecycleScope
                )
            }
        }
        else -> {
            // Other modes skip the ad load entirely and show the dialog right away, with no delay.
            createAdDialog().show(fragmentManager, StringTable.StringDecoder.lookupKey("", ""))
        }
    }
}

/** The dialogs above under the name their callers import. */
object AdDialogLauncher {
    /**
     * Each member forwards to the same-named top-level function, keeping its default arguments.
     */
    fun createTaskDialog(taskPosition: String, novice: Boolean = false) = app.ads.interstitial.createTaskDialog(taskPosition, novice)
    fun createAdDialog() = app.ads.interstitial.createAdDialog()
    fun createLoadingDialog() = app.ads.interstitial.createLoadingDialog()
    fun showAdDialog(fragmentManager: FragmentManager, activity: androidx.fragment.app.FragmentActivity, adView: android.view.ViewGroup) =
        app.ads.interstitial.showAdDialog(fragmentManager, activity, adView)
}
