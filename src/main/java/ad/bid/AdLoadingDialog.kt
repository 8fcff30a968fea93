/*
 * Shows a full-screen, non-cancelable prompt that offers a rewarded ad and hands the user's choice
 * to the ad slot manager. initViews starts the animations and reports which show event applies. It
 * also starts a 3-second countdown that taps the show button by itself, preloads slots and fills a
 * banner. Tapping show opens a LoadingDialogFragment, stores the tap time in shownAt and requests
 * slot 2001 with this dialog as listener. onAdLoaded uses shownAt to keep the loading dialog up
 * for at least two seconds before showing the ad. onAdReported then swaps the buttons, reloads the
 * banner, starts a task keyed by accumulated price and counts down to an automatic skip.
 */
package ad.bid

import ad.detail.keys.StringTable
import app.events.AdReward
import android.content.DialogInterface
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import ObroNo.AdRequestChecker
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import app.analytics.EventTracker
import app.animation2.handWavingInfinite as createHandWaveAnimator
import app.animation2.pulseInfinite as createPulseAnimator
import app.ads.interstitial.ActivityTracker
import app.ads.interstitial.AppConfigManager
import app.ads.interstitial.AppResources
import app.ads.interstitial.BindingDialogFragment
import app.databinding.AdLoadingBinding
import app.envcheck.AdFreeStatus
import app.error.AppError as AdError
import eventbus.EventBus
import eventbus.EventBusProvider
import app.coinreward.LoadingDialogFragment
import app.model.AdEvent
import app.bmi.AdAnalytics
import app.sdk.tracking.AdSdkFacade
import MidaVio.TaskManager
import EvteLin.AppContextHolder
import EvteLin.FlowTimer
import EvteLin.ToastHelper as NetModule
import extensions.setGone
import extensions.setVisible
import extensions.setInvisible
import extensions.cancelOnDestroy
import wallet.WalletUpdateEvent
import widget.animateCoins
import RalneRio.CountUpdateListener
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements both AdLoadListener and AdEventListener, so the slot 2001 request and the ad it shows
 * report back to the override methods below; nested banner and follow-up requests use their own
 * anonymous listeners instead.
 */
class AdLoadingDialog : BindingDialogFragment<AdLoadingBinding>(), AdLoadListener, AdEventListener {
    /**
     * Because the dialog is made non-cancelable in initViews, this and onCancelClick are the
     * user's ways out besides skip; dismissAllowingStateLoss avoids an IllegalStateException when
     * state is already saved.
     */
    private fun onCloseClick(view: View) {
        EventTracker.shared.trackEvent(StringTable.decode("", ""))
        dismissAllowingStateLoss()
    }

    private fun onCancelClick(view: View) {
        EventTracker.shared.trackEvent(StringTable.decode("", ""))
        dismissAllowingStateLoss()
    }

    /**
     * Read once from the config on first access and used only as a display value for the two
     * animateCoins calls and the 8888 check.
     */
    private val durationSeconds by lazy { AppConfigManager.getConfigOrDefault().platformId }
    /**
     * Written by the show-button click and read by onAdLoaded; stays 0 until the button has been
     * clicked.
     */
    private var shownAt = 0L

    /**
     * Lazy, so every show and dismiss call in this class works on the same LoadingDialogFragment
     * instance, and isAdded checks refer to it.
     */
    private val loadingDialog by lazy {
        LoadingDialogFragment().apply {
            arguments = Bundle().apply {
                putInt(StringTable.StringDecoder.lookupKey("",""), AppConfigManager.getConfigOrDefault().adId)
            }
        }
    }

    override fun getScreenName() = StringTable.StringDecoder.lookupKey("","")
    override fun getDimAmount() = 0f
    override fun getWindowWidth() = WindowManager.LayoutParams.MATCH_PARENT
    override fun getWindowHeight() = WindowManager.LayoutParams.MATCH_PARENT

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): AdLoadingBinding =
        AdLoadingBinding.inflate(inflater, container, false)

    /**
     * setType runs only when the dialog has already created its window; with no dialog, the let
     * block is skipped.
     */
    override fun initViews() {
        dialog?.window?.let { window ->
            window.setType(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW)
        }
        // Both outside touches and the back key are disabled, so the dialog closes only through
        // close, cancel, skip or an auto-skip.
        setCancelableOnTouchOutside(false)
        isCancelable = false
        // Animates the title up to the configured progress ratio
        val progressAnimator = ValueAnimator.ofFloat(
            0.0f, (AppConfigManager.configOrDefault.progress.toFloat().div(AppConfigManager.configOrDefault.total.toFloat())).toFloat()
        ).setDuration(1000)
        // The listener writes each animated value into titleView; with progress 3 and total 10 the
        // title counts from 0 to 0.3 over 1000 ms, speeding up.
        val textUpdateListener = CountUpdateListener(binding.titleView, StringTable.decode("", "") + StringTable.decode("", "") + "")
        progressAnimator.interpolator = AccelerateInterpolator()
        progressAnimator.addUpdateListener(textUpdateListener)
        progressAnimator.start()
        binding.closeButton.setOnClickListener { onCloseClick(it) }
        binding.cancelButton.setOnClickListener { onCancelClick(it) }

        // 启动动画
        val pulseAnim = createPulseAnimator(binding.showAdButton).cancelOnDestroy(viewLifecycleOwner)
        val handWaveAnim = createHandWaveAnimator(binding.handLeftIcon, binding.handRightIcon).cancelOnDestroy(viewLifecycleOwner)
        pulseAnim.start()
        handWaveAnim.start()

        // Only the exact value 8888 selects the special show event; every other value reports the
        // default one.
        if (durationSeconds == 8888) {
            EventTracker.report(AppResources.AdEventIds.AD_SHOW_SPECIAL)
        } else {
            EventTracker.report(AppResources.AdEventIds.AD_SHOW_DEFAULT)
        }

        // 启动进度
        binding.progressText.animateCoins(
            durationSeconds.toFloat() / 100f,
            1500L,
            StringTable.StringDecoder.lookupKey("","") + StringTable.StringDecoder.lookupKey("","")
        )

        // Disabling the click first both blocks double requests and tells the countdown's onFinish
        // that the user already tapped, so it will not click again.
        binding.showAdButton.setOnClickListener {
            it.isClickable = false
            EventTracker.trackClick(StringTable.StringDecoder.lookupKey("",""))
            EventTracker.report(AppResources.AdEventIds.AD_SHOW_CLICK)
            loadingDialog.show(requireActivity().supportFragmentManager, StringTable.StringDecoder.lookupKey("",""))
            // Recorded after the loading dialog is shown so the two-second minimum in onAdLoaded
            // is measured from the moment it appears.
            shownAt = SystemClock.elapsedRealtime()
            EventTracker.trackAdLoad(StringTable.StringDecoder.lookupKey("",""))
            // 请求广告
            AdSlotManager.getInstance()
                .loadAd(2001, listener = this, lifecycleScope = lifecycleScope)
        }
        binding.skipButton.setOnClickListener {
            it.isClickable = false
            EventTracker.trackClick(StringTable.StringDecoder.lookupKey("",""))
            dismissAllowingStateLoss()
        }
        
        // After three ticks onFinish clicks the show button itself, but only if it is still
        // clickable, so a manual tap before then does not send a second request.
        FlowTimer.launchCountdown(
            scope = lifecycleScope,
            total = 3,
            onTick = { binding.countdownText.text = getString(AppResources.StringRes.COUNTDOWN_FORMAT, it) },
            onFinish = {
                if (binding.showAdButton.isClickable) binding.showAdButton.performClick()
            }
        )
        
        // 预加载广告
        AdSlotManager.getInstance().prepareAdImmediate(2001)
        // Slots 2001 and 1022 are warmed up now so the later loadAd calls in the click handler and
        // in onAdClicked can be served sooner.
        AdSlotManager.getInstance().prepareAdImmediate(1022)
        // Each AdReward event only schedules a report; launchWhenResumed holds it until the
        // fragment is resumed, so a reward arriving while paused is reported on return.
        EventBusProvider.BusRegistry.get(EventBus::class.java).subscribe(this, AdReward::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { _: AdReward ->
            lifecycleScope.launchWhenResumed {
                EventTracker.report(AppResources.AdEventIds.AD_SHOWN_DELAYED)
            }
        }

        // Loads slot 1040 sized to the AD_HEIGHT dimension; the container is made visible only
        // once an ad arrives, and a timeout leaves it as it was.
        AdSlotManager.getInstance().loadAd(
            1040,
            resources.getDimension(AppResources.DimenRes.AD_HEIGHT).toInt(),
            0,
            object : AdLoadListener {
                override fun onAdLoaded(adFlyweight: AdFlyweight) {
                    binding.adContainer.setVisible()
                    activity?.let {
                        adFlyweight.show(it, binding.adContainer, null)
                    }
                }
                override fun onAdTimeout() {}
            },
            lifecycleScope,
        )
    }
    
    /**
     * 广告加载成功回调
     * @param adFlyweight 广告享元对象，包含广告展示相关数据
     */
    override fun onAdLoaded(adFlyweight: AdFlyweight) {
        // The show step waits inside launchWhenResumed, so an ad loaded while the app is in the
        // background is shown only after the fragment resumes.
        EventTracker.trackAdLoaded(StringTable.StringDecoder.lookupKey("",""))
        lifecycleScope.launchWhenResumed {
            // 加载弹窗至少展示 2 秒
            val now = SystemClock.elapsedRealtime()
            // Example: loaded 800 ms after the tap gives delta 800, so it waits 1200 ms; at 2500
            // ms delta exceeds 2000 and no wait happens.
            val delta = now - shownAt
            if (delta < 2_000L) {
                delay(2_000L - delta)
            }
            // isAdded guards the dismiss, since a timeout or click may already have closed the
            // loading dialog.
            if (loadingDialog.isAdded) {
                loadingDialog.dismissAllowingStateLoss()
            }
            // Passing this as the event listener routes the shown ad's callbacks to onAdShown,
            // onAdReported and onAdClicked below.
            activity?.let { adFlyweight.show(it, binding.adRoot, this@AdLoadingDialog) }
        }
    }
    
    /**
     * 广告加载超时回调
     */
    override fun onAdTimeout() {
        // A timeout only closes the loading dialog; the show button stays unclickable, leaving
        // close, cancel and skip as exits.
        if (loadingDialog.isAdded) {
            loadingDialog.dismissAllowingStateLoss()
        }
        AdAnalytics.report("", "", NetModule)
    }
    
    /**
     * 广告展示成功回调
     */
    override fun onAdShown() {
        // Only a tracking call happens on show; the button swap and reward task wait for
        // onAdReported.
        EventTracker.trackShow(StringTable.StringDecoder.lookupKey("",""))
    }
    
    /**
     * 广告展示错误回调
     */
    override fun onAdShowError(adError: AdError) {
    }
    
    /**
     * 广告展示上报回调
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
        // The ad identifiers are passed on before any reward work starts.
        AdRequestChecker.requireParams("", "", uuid, "", "", adId, "", "", requestId)
        EventTracker.trackAdReport(StringTable.StringDecoder.lookupKey("",""))
        // 显示操作按钮
        binding.skipButton.setVisible()
        binding.showAdButton.setInvisible()

        createPulseAnimator(binding.skipButton).cancelOnDestroy(this).start()

        // 启动进度
        binding.progressText.animateCoins(
            durationSeconds.toFloat() / 100f,
            1500L,
            StringTable.StringDecoder.lookupKey("","") + StringTable.StringDecoder.lookupKey("","")
        )
        // Requests a fresh slot 1040 banner after the ad is reported; a timeout leaves adContainer
        // unchanged.
        AdSlotManager.getInstance()
            .loadAd(
                1040,
                AppContextHolder.context!!.resources.getDimension(AppResources.DimenRes.AD_HEIGHT).toInt(),
                0,
                object : AdLoadListener {
                    override fun onAdLoaded(adFlyweight: AdFlyweight) {
                        binding.adContainer.setVisible()
                        activity?.let {
                            adFlyweight.show(it, binding.adContainer, null)
                        }
                    }

                    override fun onAdTimeout() {}
                }, lifecycleScope,
            )
        lifecycleScope.launchWhenResumed {
            // The cached record may be null, in which case its price counts as zero in the sum
            // below.
            val historyRecord = FirstTaskHelper.getCachedRecord()
            // 按累计价格选择任务 Key
            val key = if (price + (historyRecord?.price ?: 0) > 3_000_000L) {
                // Example: price 1,200,000 plus a cached 2,000,000 gives 3,200,000, above
                // 3,000,000, so this first key is used; with no record the sum is 1,200,000 and
                // the second key is chosen.
                StringTable.StringDecoder.lookupKey("","")
            } else {
                StringTable.StringDecoder.lookupKey("","")
            }
            TaskManager.instance.apply {
                startTask(true)
                serverManager.startTaskAt(
                    key, AdEvent(uuid, slotId, platformId, adId, price, adActivityTime)
                )
            }
        }

        // Unlike the first countdown there is no visible tick; after three ticks it presses skip
        // unless skip was already tapped and made unclickable.
        FlowTimer.launchCountdown(
            scope = lifecycleScope,
            total = 3,
            onTick = { },
            onFinish = {
                if (binding.skipButton.isClickable) binding.skipButton.performClick()
            }
        )
    }


    override fun onAdClicked() {
        // Clicking the ad closes the loading dialog if it is still attached and hides the
        // countdown text.
        EventTracker.trackAdClick(StringTable.StringDecoder.lookupKey("",""))
        if (loadingDialog.isAdded) {
            loadingDialog.dismissAllowingStateLoss()
        }
        binding.countdownText.setGone()
        // 10 秒后再请求 1022 广告位
        lifecycleScope.launch {
            // Runs on the fragment's lifecycleScope, so the 10-second wait and the follow-up
            // request are cancelled if the fragment is destroyed first.
            delay(10_000)
            val adSlotManager = AdSlotManager.getInstance()
            // The follow-up load happens only when the manager reports an ad for slot 1022 at size
            // 0×0; otherwise nothing more is done.
            if (adSlotManager.hasAdForSize(1022, 0, 0)) {
                AdSdkFacade.sdkConfig.fetch()
                // The config is fetched before this check so the ad-free status it reads is
                // current; when ad-free, the follow-up is dropped.
                if (AdFreeStatus.isAdFree()) {
                    return@launch
                }
                EventTracker.trackAdLoad(StringTable.StringDecoder.lookupKey("",""))
                adSlotManager.loadAd(
                    slotId = 1022,
                    listener = object : AdLoadListener {
                        override fun onAdLoaded(adFlyweight: AdFlyweight) {
                            EventTracker.trackAdLoaded(StringTable.StringDecoder.lookupKey("",""))
                            // Uses whichever activity ActivityTracker currently holds, so the ad
                            // can be shown even if the user left this fragment's activity; no
                            // activity means no show.
                            ActivityTracker.getInstance().currentActivity
                                ?.let {
                                    adFlyweight.show(it, binding.adRoot, object : AdEventListener {
                                        override fun onAdShown() {}
                                        override fun onAdShowError(adError: AdError) {}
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
                                            EventTracker.trackAdReport(StringTable.StringDecoder.lookupKey("",""))
                                        }

                                        override fun onAdClicked() {
                                            EventTracker.trackAdClick(StringTable.StringDecoder.lookupKey("",""))
                                            // Clicking the follow-up ad, or a timeout in loading
                                            // it, triggers preparation of slot 1020.
                                            AdSlotManager.getInstance().prepareAdImmediate(1020)
                                        }

                                    })
                                }
                        }

                        override fun onAdTimeout() {
                            AdSlotManager.getInstance().prepareAdImmediate(1020)
                        }

                    },
                    lifecycleScope = lifecycleScope)
            }
        }
        // The old banner is removed at once, and slots 1040 and 1022 are prepared again for later
        // loads.
        binding.adContainer.removeAllViews()
        binding.adContainer.setGone()
        AdSlotManager.getInstance().prepareAd(1040, AppContextHolder.context!!.resources.getDimension(AppResources.DimenRes.AD_HEIGHT).toInt(), 0)
        AdSlotManager.getInstance().prepareAdImmediate(1022)
    }

    override fun onResume() {
        // The close button's top margin is set again from the TOP_MARGIN dimension on every
        // resume.
        super.onResume()
        (binding.closeButton.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, resources.getDimension(AppResources.Dimen.TOP_MARGIN).toInt(), 0, 0)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // On dismissal, whatever the path, an EmptyHolder and a WalletUpdateEvent are posted so
        // subscribers elsewhere can refresh after the dialog closes.
        EventBusProvider.BusRegistry.get(EventBus::class.java).post(EmptyHolder::class.java.name, EmptyHolder(), 0L)
        EventBusProvider.BusRegistry.get(EventBus::class.java).post(WalletUpdateEvent::class.java.name, WalletUpdateEvent(), 0L)
    }
}
