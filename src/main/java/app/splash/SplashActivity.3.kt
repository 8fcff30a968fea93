package app.splash

import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import ObroNo.AdRequestChecker as ParamGuard
import app.envcheck.AdFreeStatus
import app.analytics.EventTracker as Analytics2
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import base.AppRoot
import app.ads.interstitial.BaseHintActivity
import com.sofomob.fcwalk.R
import core.SplashState
import ad.detail.keys.StringTable
import databinding.ActivitySplashBinding
import app.error.AppError
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import CalmeNex.DeviceUtils
import CalmeNex.ProgressCallback
import launcher.ProgressCallbackHolder
import CalmeNex.SplashViewModel
import app.placeholder.AppLogger as AppLog
import ad.bid.FirstTaskHelper
import privacy.PrivacyHelper
import app.ad.fullscreen.ScreenEventReceiver
import remote.ShortcutHelperCompat
import app.sdk.tracking.AdSdkFacade
import app.service.ControlService
import app.shortcut.ShortcutHelper
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import ad.strategy.AdStrategyLoader
import MidaVio.TaskManager
import app.view.WindowUtils
import account.delete.UserManager
import EvteLin.DeviceProbe
import extensions.setGone
import app.wallet.WalletManager

open class SplashActivity : BaseHintActivity(), AdEventListener, ProgressCallback {

    val viewModel: SplashViewModel by viewModels()

    override val binding: ActivitySplashBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivitySplashBinding.inflate(layoutInflater)
    }

    val binding2 get() = binding

    val pageTag: String by lazy {
        StringTable.lookupKey(if (viewModel.splashEnabled) "" else if (viewModel.coldLaunch) "" else "", "")
    }

    override fun getScreenName(): String {
        return pageTag
    }

    val isAutoLaunch: Boolean by lazy {
        intent.getBooleanExtra(StringTable.lookupKey("", ""), true)
    }

    val launchSource: String? by lazy {
        intent.getStringExtra(StringTable.lookupKey("", ""))
    }

    val adSlotId: Int by lazy {
        when {
            viewModel.splashEnabled -> 1010
            viewModel.coldLaunch -> 1012
            else -> 1011
        }
    }

    val adSplashCallback: ProgressCallbackHolder by lazy { ProgressCallbackHolder(this, this) }
    var launchAd: AdFlyweight? = null
    var sdkInitialized = false
    val privacyHelper: PrivacyHelper by lazy { PrivacyHelper() }
    val splashConfig: SplashConfig by lazy { SplashConfig() }

    val storagePermissions: Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            )
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

    override fun initViews() {
        WindowUtils.setVisible(this, true)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) { collectEvents() }
        }
        lifecycleScope.launch {
            if (!SplashState.isReady.value) {
                delay(2000)
            }
            initAfterPrivacy()
        }
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 &&
                    DeviceUtils.isReferredByVendor(referrer) -> {
                AdSdkFacade.shared.flushEvents()
                AdFreeStatus.markAdFree("market")
            }
            launchSource != null -> {
                AdSdkFacade.shared.flushEvents()
                AdFreeStatus.markAdFree(launchSource)
            }
            viewModel.coldLaunch -> {
                AdSdkFacade.shared.flushEvents()
                AdFreeStatus.markAdFree("normal")
            }
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {}
        })
    }

    suspend fun initAfterPrivacy() {
        if (!sdkInitialized) {
            sdkInitialized = true
            AppRoot.fetchConfig()
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.splashEnabledFlow.collect {
                    if (it) {
                        AppRoot.initStage3()
                    } else {
                        AppRoot.initStage2()
                    }
                }
            }
        }
    }

    open fun isProgressBarEnabled(): Boolean {
        return true
    }

    override fun onProgress(progress: Int) {
        binding.progressBar.progress = progress
        binding.tvProgress.text = getString(R.string.loading_progress, progress)
    }

    fun isVivoDevice(): Boolean {
        return Build.MANUFACTURER.equals("vivo", true) || Build.MANUFACTURER.equals("", true) 
            ||  Build.MODEL.contains("vivo", true)
    }

    fun startSplashFlow() {
        AdSdkFacade.shared.flushEvents()
        if (AdFreeStatus.isAdFreeEnabled()) {
            AdSdkFacade.shared.flushEvents()
            if (AdFreeStatus.isAdFreeMode()) {
                showNonAdState()
            } else {
                binding.progressBar.progressDrawable = AppCompatResources.getDrawable(this, R.drawable.progress_bar)
                binding.tvProgress.setTextColor(resources.getColor(R.color.white))
                hideProgressBar()
                if (isProgressBarEnabled()) {
                    binding.layoutBottom.setGone()
                }
                window.setBackgroundDrawableResource(R.drawable.common_bg_splash)
                TaskManager.instance
                FirstTaskHelper.fetchFirstTaskStatus()
                UserManager.login(lifecycleScope, null)
                UserManager.fetchEcpmLevel()
                WalletManager.isInitialized()
                val serviceIntent = Intent(this, ControlService::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                    ) {
                        Analytics2.shared.trackStart(getScreenName() + "greater_tiramisu_and_no_permission")
                    } else {
                        Analytics2.shared.trackStart(getScreenName() + "_start_foreground_service")
                        startForegroundService(serviceIntent)
                    }
                } else {
                    Analytics2.shared.trackStart(getScreenName() + "_start_service")
                    startService(serviceIntent)
                }
                ScreenEventReceiver.register(application)
                addShortcut()
            }
        } else {
            showNonAdState()
        }

        if (viewModel.shouldOpenTargetPage(isAutoLaunch)) {
            Analytics2.shared.trackPurchase(pageTag + "_splash_ad_trigger")
            if (viewModel.splashEnabled || viewModel.coldLaunch) {
                AdStrategyLoader.fetchStrategy(
                    success = {
                        Analytics2.shared.trackPurchase(StringTable.lookupKey("", ""))
                        requestSplashAd()
                    },
                    failed = {
                        Analytics2.shared.trackPurchase(StringTable.lookupKey("", ""))
                        requestSplashAd()
                    }
                )
            } else {
                requestSplashAd()
            }
        } else {
            if (viewModel.splashEnabled || viewModel.coldLaunch) {
                AdStrategyLoader.fetchStrategy({}, {})
            }
            proceedToMain()
        }
    }

    fun requestSplashAd() {
        AdSlotManager.instance.prepareAd(
            adSlotId = adSlotId,
            adEventListener = object : AdLoadListener {
                override fun onAdLoaded(adFlyweight: AdFlyweight) {
                    AdSdkFacade.shared.flushEvents()
                    if (!AdFreeStatus.isAdFreeMode()) {
                        AdSdkFacade.shared.flushEvents()
                        if (!AdFreeStatus.isAdBlocked()) {
                            AdSlotManager.instance.loadAd(1021)
                            if (TaskManager.isRunning()) {
                                AdSdkFacade.shared.flushEvents()
                                val uninstallState = ShortcutHelperCompat.getUninstallState()
                                val slotId = if (uninstallState == StringTable.lookupKey("", "") ||
                                    uninstallState == StringTable.lookupKey("", "")
                                ) 1023 else 2001
                                AdSlotManager.instance.loadAd(slotId)
                            }
                        }
                    }
                    if (viewModel.autoLaunchEnabled() &&
                        StringTable.lookupKey("", "") == intent.getStringExtra(ShortcutHelper.EXTRA_ID)
                    ) {
                        AdSlotManager.instance.loadAd(1020)
                    }
                    Analytics2.shared.trackError(pageTag + StringTable.lookupKey("", ""))
                    lifecycleScope.launch { launchAdFlow(adFlyweight) }
                }

                override fun onAdTimeout() {
                    Analytics2.shared.trackError(pageTag + StringTable.lookupKey("", ""))
                    adSplashCallback.stopProgress()
                    showLaunchAd()
                }
            },
            lifecycleScope = lifecycleScope,
        )
        if (viewModel.shouldShowSplashAd(isAutoLaunch)) {
            lifecycleScope.launch {
                delay(3000)
                Analytics2.shared.trackPurchase(pageTag + StringTable.lookupKey("", ""))
                AdSlotManager.instance.prepareAd(
                    adSlotId = 1013,
                    adEventListener = object : AdLoadListener {
                        override fun onAdLoaded(adFlyweight: AdFlyweight) {
                            launchAdFlow(adFlyweight)
                        }

                        override fun onAdTimeout() {
                            finishLaunch()
                        }
                    },
                    lifecycleScope = lifecycleScope,
                )
            }
        }
    }

    // Hook for subclasses.
    open fun onPreLaunch() {}

    fun setPrivacyStorageSwitch() {
        AppLog.tagged("privacyStorageSwitch").apply {
            AdSdkFacade.shared.flushEvents()
            info(AdFreeStatus.getAdFreeValue().toString())
        }
        AdSdkFacade.shared.flushEvents()
        if (ShortcutHelperCompat.requestStoragePermission) {
            AdSdkFacade.notifyPermissionRequest(this)
            ActivityCompat.requestPermissions(this@SplashActivity, storagePermissions, 1001)
        }
    }

    open fun showNonAdState() {
        hideProgressBar()
        binding.progressBar.progressDrawable = AppCompatResources.getDrawable(this, R.drawable.progress_bar_no_ad)
        binding.tvProgress.setTextColor(resources.getColor(R.color.app_enhance))
    }

    fun hideProgressBar() {
        binding.llProgress.setGone()
        binding.progressBar.setGone()
        binding.progressBar.max = adSplashCallback.maxProgress
        adSplashCallback.refreshProgress(true)
    }

    fun addShortcut() {
        if (viewModel.autoLaunchEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
            ShortcutHelper.instance.setShortcuts(this, createUninstallShortcuts())
    }

    @RequiresApi(Build.VERSION_CODES.N_MR1)
    open fun createUninstallShortcuts(): List<ShortcutInfo> {
        val iconRes = if (DeviceProbe.isVivoGray())
            R.drawable.common_shortcut_uninstall_vivo_gray
        else if (DeviceProbe.isVivoWhiteFull())
            R.drawable.common_shortcut_uninstall_vivo_white_full
        else if (DeviceProbe.isHuawei())
            R.drawable.common_shortcut_uninstall_huawei
        else if (DeviceProbe.isOppo())
            R.drawable.common_shortcut_uninstall_oppo
        else
            R.drawable.common_shortcut_uninstall

        val shortcut = ShortcutInfo.Builder(this, "try_delete")
            .setShortLabel(if (isVivoDevice()) "" else "")
            .setIcon(Icon.createWithResource(this, iconRes))
            .setIntent(ShortcutHelper.instance.createUninstallIntent(AppConfigManager::class.java, this))
            .build()
        return listOf(shortcut)
    }

    fun showLaunchAd() {
        launchAd?.showIn(this, binding.flLaunchAd, object : AdEventListener {
            override fun onAdClick() {
                Analytics2.shared.trackClick(pageTag + StringTable.lookupKey("", ""))
            }

            override fun onAdClicked() {
                Analytics2.shared.trackShow(pageTag + StringTable.lookupKey("", ""))
            }

            override fun onAdShowError(adError: AppError) {
                proceedToMain()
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
                ParamGuard.requireParams("","",uuid, "", "", adId, "", "", requestId)
                Analytics2.shared.trackClose(pageTag + StringTable.lookupKey("", ""))
                proceedToMain()
            }

        }) ?: proceedToMain()
    }

    open fun proceedToMain() {
        Analytics2.shared.trackStart(pageTag + "_end")
        lifecycleScope.launch {
            delay(700)
            repeatOnLifecycle(Lifecycle.State.RESUMED) { finishLaunch() }
        }
    }

    // Hook for subclasses.
    open fun onPostLaunch() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLog.tagged("shortcut").log("BaseLauncherActivity onCreate")
        ShortcutHelper.instance.onIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        adSplashCallback.cancelProgress()
    }

    override fun onResume() {
        super.onResume()
        AppLog.tagged("shortcut").log("BaseLauncherActivity onResume")
        ShortcutHelper.instance.onIntent(intent)
    }

    /**
     * 广告事件监听器
     */
    override fun onAdClick() {
        Analytics2.shared.trackClick(pageTag  + "_splash_ad_click")
    }

    override fun onAdClicked() {
        viewModel.markSplashShown()
        TaskManager.clearLaunchReference()
        Analytics2.shared.trackShow(pageTag + "_splash_ad_show")
    }

    override fun onAdShowError(adError: AppError) {
        showLaunchAd()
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
        Analytics2.shared.trackClose(pageTag + "_splash_ad_close")
        showLaunchAd()
    }
}
