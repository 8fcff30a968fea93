/*
 * Sets up the app's libraries from lifecycle callbacks. onAppCreate stores the context and turns
 * off log printing. onAppDestroy, in the main process only, sets up the channel, preferences,
 * tracking SDK, ad SDK with its adapters, and crash reporting. The companion's MutableStateFlow
 * reports when the tracking SDK is ready. Order matters: ChannelManager is initialized before its
 * channel is read, and the context is stored before the asset read uses it.
 */
package ad.detail.keys

import android.app.Application
import android.content.Context
import android.os.Build
import androidx.lifecycle.ApplicationLifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONObject
import java.util.Locale
import app.ads.interstitial.ActivityTracker as ActivityTrackerImpl
import app.ads.interstitial.AppFeature as AppLifecycleCallback
import app.ads.interstitial.ResourceStrings
import EvteLin.AppContextHolder
import EvteLin.AppUtils
import coil.decode.GifDecoder
import coil.ComponentRegistry
import coil.ImageLoader
import com.sofomob.fcwalk.R
import app.identity.UserIdentity
import app.placeholder.AppLogger
import app.prefs.MmkvPreferenceStore
import app.prefs.PreferenceStore
import app.sync.SyncScheduler
import app.wxlogin.WxLoginManager
import app.logging.LogConfig
import app.sdk.tracking.AdSdkFacade
import app.sdk.tracking.EpConfig
import app.sdk.tracking.BwInitializedCallback
import channel.ChannelManager
import app.assets.encrypted.readDecryptedAsset
import app.envcheck.ConnectivityChecker
import app.ad.fullscreen.ScreenEventReceiver
import ads.scheduling.AdConfig
import ads.scheduling.AdSdk
import ad.network.AdNetworkFactory
import ad.res.AdapterFactory
import app.ad.placeholder3.AdAdapterFactory
import adapter.anythink.AnythinkAdapter
import ad.pangle.PangleAdapter
import ad.detail.keys.StringDecoder as StringCipher

class SdkInitializer : AppLifecycleCallback {
    companion object {
        /**
         * Starts false. setInitFlow replaces the whole flow, so anyone collecting a flow they got
         * before the swap sees no later updates.
         */
        private var initialized = MutableStateFlow<Boolean>(false)

        fun getInitFlow(): MutableStateFlow<Boolean> {
            return initialized
        }

        fun setInitFlow(flow: MutableStateFlow<Boolean>) {
            initialized = flow
        }
    }

    /**
     * Decoded once per instance. It is passed to ChannelManager and compared with the current
     * channel to decide the OAID privacy flag.
     */
    @JvmField
    val appKey: String = StringCipher.decrypt("", "")

    override fun onAppCreate(application: Application) {
        if (AppUtils.isMainProcess(application)) {
            LogConfig.install {
                printable = false
            }
            AppContextHolder.setAppContext(application)
        }
    }

    /**
     * Coil loader with crossfade turned off and a GIF decoder component added.
     */
    override fun createFeature(context: Context): ImageLoader {
        val loaderBuilder = ImageLoader.Builder(context).crossfade(false)
        val componentsBuilder = ComponentRegistry.Builder()
        componentsBuilder.add(GifDecoder.Factory())
        loaderBuilder.components(componentsBuilder.build())
        return loaderBuilder.build()
    }

    override fun onAppDestroy(application: Application) {
        if (AppUtils.isMainProcess(application)) {
            ChannelManager.instance.initialize(application, appKey)
            // MMKV must be initialized with a root directory under filesDir before mmkvWithID
            // opens the multi-process store that PreferenceStore wraps.
            MMKV.initialize(application, application.filesDir.absolutePath + StringCipher.decrypt("", ""))
            val mmkv = MMKV.mmkvWithID(StringCipher.decrypt("", ""), MMKV.MULTI_PROCESS_MODE)
            PreferenceStore.setStore(MmkvPreferenceStore(mmkv))

            // Left out: PlatformInit.init(application) and AdInfo2.configure(false, false, -1); neither class is in the tree
            // and nothing tells what they set
            application.registerActivityLifecycleCallbacks(ActivityTrackerImpl.getInstanceLazy())
            ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationLifecycleObserver.SINGLETON)
            SyncScheduler.instance.refreshIfDue()
            AppLogger.Logger.log(StringCipher.decrypt("", "") + Build.MANUFACTURER)

            // The OAID privacy flag is true when the current channel equals appKey or a second
            // decoded value. The same channel also becomes the config's channel.
            val epConfigBuilder = EpConfig.Builder().withHost(StringCipher.decrypt("", ""))
                .withDebug(false)
                .withPrivacyOAID(appKey == ChannelManager.instance.getChannel() || StringCipher.decrypt("", "") == ChannelManager.instance.getChannel())
                .withPkgName(ResourceStrings.shared.loadString(R.string.epPkgName))
                .withChannel(ChannelManager.instance.getChannel())
            // Work in onInitialized runs when the tracking SDK reports it is ready, not
            // necessarily before the ad SDK setup below.
            AdSdkFacade.initSdk(application, epConfigBuilder.build(), ExtraParamsProvider(), object : BwInitializedCallback {
                override fun onInitialized() {
                    // The flag is set first, so it is already true when the screen receiver and
                    // crash IDs are set.
                    getInitFlow().value = true
                    ScreenEventReceiver.register(application)
                    AdSdkFacade.getModules().deviceModule()
                    // Crash reports are tagged with the device ID and the user ID. The results of
                    // the deviceModule calls are not used.
                    CrashReport.setDeviceId(application, ConnectivityChecker.getDeviceId())
                    AdSdkFacade.getModules().deviceModule()
                    CrashReport.setUserId(application, UserIdentity.getUserId())
                }
            })

            // The ad config gets privacy values from DeviceInfoProvider, the current activity from
            // ActivityProvider, and event reporting from AdEventReporter.
            val adBuilder = AdConfig.AdConfigBuilder()
                .withAppName(application.getString(R.string.adAppName))
                .withDebug(false)
                .withChannel(ChannelManager.instance.getChannel())
                .withPrivacyConfig(DeviceInfoProvider())
                .withActivityGetter(ActivityProvider())
                .withTrackListener(AdEventReporter())
            // Any exception from the asset read, the !! or the JSON parsing is swallowed, and the
            // builder is left without a custom local config.
            try {
                val keyAd = AppContextHolder.appContext!!.readDecryptedAsset(StringCipher.decrypt("", ""))
                adBuilder.withCustomLocalConfig(JSONObject(String(keyAd, Charsets.UTF_8)))
            } catch (e: Exception) {
            }
            AdSdk.initSdk(application, adBuilder.build())
            // Each factory is registered under its own integer key, after initSdk has received the
            // built config.
            AdSdk.addAdWorkshop(2, AdapterFactory())
            AdSdk.addAdWorkshop(3, AdNetworkFactory())
            AdSdk.addAdWorkshop(5, AdAdapterFactory())
            AdSdk.addAdWorkshop(1002, AnythinkAdapter())
            AdSdk.addAdWorkshop(1001, PangleAdapter())

            // The crash strategy carries the lowercased device model, the channel, and a decoded
            // version and package name. Development-device mode is turned off before
            // initCrashReport runs with the key from resources.
            val upgradeConfig = CrashReport.UserStrategy(application)
            upgradeConfig.deviceModel = Build.MODEL.lowercase(Locale.getDefault())
            upgradeConfig.appChannel = ChannelManager.instance.getChannel()
            upgradeConfig.appVersion = StringCipher.decrypt("", "")
            upgradeConfig.appPackageName = StringCipher.decrypt("", "")
            CrashReport.setIsDevelopmentDevice(application, false)
            CrashReport.initCrashReport(application, ResourceStrings.shared.loadString(R.string.crashKey), false, upgradeConfig)

            // The login state given to WxLoginManager is a fixed decoded string, not a stored
            // value.
            val loginState = StringCipher.decrypt("", "")
            WxLoginManager.setLoginState(loginState)
        }
    }
}
