/*
 * Gives the app one static entry point to the ad SDK for event and ad reports, settings, login and
 * start-up. Each method forwards to a holder: events go to TrackReporterHolder's reporter, ad
 * reports to AdEventHolder's reporter, login calls to LoginHolder's listener, and settings come
 * from AppContextHolder.ConfigStore. initSdk is the start-up call that wires the runtime, the
 * modules and the event reporter, and only its first call does any work.
 */
package app.sdk.tracking

import adevent.AdActionType
import adreport.AdEventHolder
import android.app.Activity
import android.app.Application
import android.content.Context
import app.dravovex.LoginCallback
import app.envcheck.SdkSettings
import bootstrap.ModuleHolder
import login.LoginHolder
import track.TrackReporterHolder

/**
 * As a Kotlin object there is one facade per class loader, so the initialized flag below is shared
 * by every caller.
 */
object AdSdkFacade {

    @JvmStatic
    fun reportTimedEvent(
        action: String,
        type: String,
        takeTime: Long,
        customParams: Map<String, Any?>? = null,
        needReportPrevious: Boolean
    ) {
        TrackReporterHolder.reporter.value.reportEvent(action, type, takeTime, customParams, needReportPrevious)
    }

    /**
     * Takes the same path as reportTimedEvent with takeTime fixed at 0L, so untimed events reach
     * the reporter's single reportEvent method.
     */
    @JvmStatic
    fun reportEvent(
        action: String,
        type: String,
        customParams: Map<String, Any?>? = null,
        needReportPrevious: Boolean
    ) {
        TrackReporterHolder.reporter.value.reportEvent(action, type, 0L, customParams, needReportPrevious)
    }

    /**
     * Forwards every argument, in the same order, to AdEventHolder's reporter; no value is checked
     * here.
     */
    @JvmStatic
    fun reportAdAction(
        actionType: AdActionType,
        uuid: String,
        slotId: Int,
        adType: Int,
        platformId: Int,
        platformAdId: String,
        waterfallId: Int,
        waterfallAdId: String,
        price: Int,
        result: Int,
        timeLength: Long,
        reqId: String
    ) {
        AdEventHolder.adEventReporter.value.reportAdAction(
            actionType,
            uuid,
            slotId,
            adType,
            platformId,
            platformAdId,
            waterfallId,
            waterfallAdId,
            price,
            result,
            timeLength,
            reqId
        )
    }

    @JvmStatic
    fun reportAdResult(
        uuid: String,
        slotId: Int,
        adType: Int,
        platformId: Int,
        platformAdId: String,
        price: Int,
        errorCode: Int,
        psExpCode: Int
    ) {
        AdEventHolder.adEventReporter.value.reportAdResult(
            uuid,
            slotId,
            adType,
            platformId,
            platformAdId,
            price,
            errorCode,
            psExpCode
        )
    }

    @JvmStatic
    fun reportAdModel(
        uuid: String,
        slotId: Int,
        adType: Int,
        platformId: Int,
        platformAdId: String,
        waterfallId: Int,
        waterfallAdId: String,
        price: Int,
        modelId: Int,
        content: String
    ) {
        AdEventHolder.adEventReporter.value.reportAdModel(
            uuid,
            slotId,
            adType,
            platformId,
            platformAdId,
            waterfallId,
            waterfallAdId,
            price,
            modelId,
            content
        )
    }

    @JvmStatic
    fun reportAdLoad(slotId: Int, platformId: Int, platformAdId: String, price: Int) {
        AdEventHolder.adEventReporter.value.reportAdLoad(slotId, platformId, platformAdId, price)
    }

    /**
     * Flushing goes through AdManager.TrackFlusher rather than through either reporter.
     */
    @JvmStatic
    fun flushEvents() {
        AdManager.TrackFlusher.flush()
    }

    /**
     * The attribution status goes to LoginHolder's listener, the same listener that
     * setLoginCallback uses.
     */
    @JvmStatic
    fun setAttributionStatus(atrbStatus: Boolean) {
        LoginHolder.listener.value.onStatusChanged(
            atrbStatus
        )
    }

    /**
     * Reads ConfigStore again on each call; sdkConfig, Modules.statusModule and the load and
     * refresh helpers all come through here.
     */
    @JvmStatic
    fun getSdkConfig(): SdkSettings {
        return AppContextHolder.ConfigStore.settings.value
    }

    // The same settings in the property form its callers use
    @get:JvmName("sdkConfigValue") val sdkConfig: SdkSettings get() = getSdkConfig()

    // Guards against initializing the SDK more than once
    @JvmField
    var initialized = false

    /**
     * trackConfig and bwInitializedCallback may be null; the callback goes to the module
     * initializer and trackConfig to the event reporter.
     */
    @JvmStatic
    fun initSdk(
        application: Application,
        epConfig: EpConfig,
        trackConfig: TrackConfig? = null,
        bwInitializedCallback: BwInitializedCallback? = null
    ) {
        if (initialized) return
        // The flag is set before any init call, so a second initSdk returns at once even if the
        // first one threw partway through.
        initialized = true
        // AppRuntime gets the application and epConfig before the module initializer sees them,
        // and the reporter is initialized last.
        AppContextHolder.AppRuntime.init(application, epConfig)
        ModuleHolder.ModuleInitializer.instance().init(application, epConfig, bwInitializedCallback)
        TrackReporterHolder.reporter.value.init(application, trackConfig)
    }

    /**
     * Unlike initSdk, this is not guarded by the initialized flag.
     */
    @JvmStatic
    fun attachContext(context: Context) {
        ModuleHolder.ModuleInitializer.instance().attachContext(context)
    }

    /**
     * Passes the limit to the same reporter that receives needReportPrevious with each event.
     */
    @JvmStatic
    fun setPreviousActionsMaxSize(previousActionsMaxSize: Int) {
        TrackReporterHolder.reporter.value.setPreviousActionsMaxSize(previousActionsMaxSize)
    }

    @JvmStatic
    fun setLoginCallback(loginCallback: LoginCallback?) {
        LoginHolder.listener.value.login(loginCallback)
    }

    @JvmStatic
    fun stopMonitor() {
        ModuleHolder.ModuleInitializer.instance().stopMonitor()
    }

    // The facade under the names its callers reach it by
    @JvmStatic
    val shared: AdSdkFacade get() = this

    /**
     * Returns the object itself, as shared does, for callers written against a singleton getter.
     */
    @JvmStatic
    fun getInstance(): AdSdkFacade = this

    // The SDK's modules: the device module (its runtime) and the status module (its settings)
    object Modules {
        /**
         * Neither module is stored; each call looks up the holder or the settings again.
         */
        fun deviceModule() = AppContextHolder.AppRuntime
        fun statusModule() = getSdkConfig()
    }

    @JvmStatic
    fun getModules() = Modules

    // The settings behind the install time, the network state and the ad switches, loaded before they are read
    fun loadInstallTime() = getSdkConfig().ensureLoaded()
    /**
     * Calls the same ensureLoaded on the current settings as loadInstallTime, so the two helpers
     * do the same thing.
     */
    fun loadNetworkState() = getSdkConfig().ensureLoaded()
    fun refresh() = getSdkConfig().refresh()

    // The SDK stops watching the screens while the system asks for a permission
    @JvmStatic
    fun notifyPermissionRequest(activity: Activity) = stopMonitor()

    // A reward ad's gathered details, reported as the ad's model
    @JvmStatic
    fun reportRewardJson(
        uuid: String, slotId: Int, adType: Int, platformId: Int, platformAdId: String,
        waterfallId: Int, waterfallAdId: String, price: Int, modelId: Int, content: String
    ) = reportAdModel(uuid, slotId, adType, platformId, platformAdId, waterfallId, waterfallAdId, price, modelId, content)
}
