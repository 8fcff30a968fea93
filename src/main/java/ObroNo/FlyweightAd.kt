/*
 * Tracks one ad request through its lifecycle, keeping an integer state, clock stamps and two sets
 * of listeners. requestAd stamps requestTime. Platform code then calls onLoaded, onPriceReceived
 * or onLoadFailed, which stamp responseTime and notify the load callbacks. show hands off to the
 * subclass's showAd, and onShown, onShowFailed, reportBidResult and onShowFinished then notify the
 * show callbacks. Every step also reports to the optional track listener, placing the configured
 * platform id and ad id in one of two argument slots depending on isPlatformEnabled.
 */
package ObroNo

import android.app.Activity
import android.app.Application
import android.os.SystemClock
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import errors.ActivityFinishedError
import app.error.AppError
import app.placeholder.AppLogger
import app.ad.placeholder.PlatformCode
import reporting.AdEvent
import ads.scheduling.DeviceHelper as SchedulingHelper
import ad.detail.keys.StringTable
import ads.express.ToStringHelper
import java.util.UUID
import kotlin.math.abs

abstract class FlyweightAd(val adInfo: AdSlotInfo) : AdFlyweight {
    var requestTime: Long = 0
    var responseTime: Long = 0
    var showTime: Long = 0
    /**
     * Set by the methods below: 1 on request, 2 on load, 3 while show runs, 4 after onShown, 5
     * after a load or show failure and 6 on destroy. onActivityDestroy can also move 3 back to 2.
     */
    var state: Int = 0
    var price: Int = 0
    var requestId: String? = null
    /**
     * Taken once at construction from the monotonic clock, so it is comparable with the other
     * elapsedRealtime stamps and unaffected by wall-clock changes.
     */
    private val creationTime: Long = SystemClock.elapsedRealtime()
    /**
     * Sets, so adding the same callback twice registers it once. Load callbacks are cleared after
     * the first load result, while show callbacks stay for every later show event.
     */
    private val loadCallbacks = mutableSetOf<AdLoadCallback>()
    private val showCallbacks = mutableSetOf<AdEventListener>()
    val uuid = UUID.randomUUID().toString()
    /**
     * Created on first use, so the same instance is registered and unregistered with the
     * Application. Its foregroundMillis and currentActivity feed the shown and finished reports.
     */
    val reporter by lazy { ActivityTracker(activityCallback) }

    /**
     * Each activity creation the tracker sees is reported to the track listener as an ad show for
     * this slot, with a null modelId sent as 0.
     */
    private val activityCallback by lazy {
        object : ActivityCallback() {
            override fun onCreated(activity: Activity) {
                SchedulingHelper.settings.trackListener?.onAdShow(
                    adInfo.slotId, adInfo.modelId ?: 0, activity
                )
            }
        }
    }
    /**
     * Construction requires adInfo.platformInfo to be non-null. These fields start as the
     * configured values, onShown may overwrite them with ids the platform reports, and
     * onShowFinished sends the current values to the show callbacks.
     */
    var platformId: Int = adInfo.platformInfo!!.platformId
    var platformAdId: String = adInfo.platformAdId ?: ""

    fun addLoadCallback(flyweightLoadCallback: AdLoadCallback) {
        loadCallbacks.add(flyweightLoadCallback)
    }

    fun addShowCallback(flyweightShowCallback: AdEventListener) {
        showCallbacks.add(flyweightShowCallback)
    }

    fun getSlotInfo(): AdSlotInfo {
        return adInfo
    }

    override fun getCreationTimeValue(): Long {
        return creationTime
    }

    override fun getAdState(): Int {
        return state
    }

    open fun getBidPrice(): Int {
        return price
    }

    @CallSuper
    override fun requestAd() {
        state = 1
        AppLogger.logger.tagged(StringTable.decode("", "")).d(
            StringTable.decode("", "") + this + StringTable.decode("", "") + uuid
        )
        requestTime = SystemClock.elapsedRealtime()
        // When isPlatformEnabled is true, the configured platform id and ad id go in the later
        // pair of slots, with 0 and an empty string in the first pair. Otherwise the order is
        // reversed, and the same layout recurs in the listener calls below.
        if (isPlatformEnabled()) {
            SchedulingHelper.settings.trackListener?.onAdBid(uuid, adInfo.slotId, adInfo.modelId ?: 0, 0, "", adInfo.platformInfo!!.platformId, adInfo.platformAdId ?: "", 0)
        } else {
            SchedulingHelper.settings.trackListener?.onAdBid(uuid, adInfo.slotId, adInfo.modelId ?: 0, adInfo.platformInfo!!.platformId, adInfo.platformAdId ?: "", 0, "", 0)
        }
    }

    @CallSuper
    override fun show(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdEventListener?) {
        // The callback is kept even when the activity is finishing, so it still receives the
        // onAdShowError raised in the else branch.
        if (flyweightShowCallback != null) {
            showCallbacks.add(flyweightShowCallback)
        }
        // A finishing or destroyed activity never reaches showAd. The attempt is reported as a
        // failed show, and state becomes 5.
        if (!activity.isFinishing && !activity.isDestroyed) {
            state = 3
            AppLogger.logger.tagged(StringTable.decode("", "")).d(
                StringTable.decode("", "") + this + StringTable.decode("", "") + uuid
            )
            showAd(activity, parentView, flyweightShowCallback)
        } else {
            AppLogger.logger.tagged(StringTable.decode("", "")).d(
                StringTable.decode("", "") + hashCode()
            )
            onShowFailed(ActivityFinishedError())
        }
        // This runs after either branch. The cast is guarded, so when appContext is not an
        // Application nothing is tracked, and a null appContext throws.
        if (adInfo.modelId in listOf(200, 300, 500)) {
            if (SchedulingHelper.appContext!! is Application) {
                (SchedulingHelper.appContext!! as Application).registerActivityLifecycleCallbacks(reporter)
            }
        }
    }

    abstract fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdEventListener?)

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onActivityResume() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onActivityStart() {}

    // While showing, only activity-bound ads are destroyed together with their activity.
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onActivityDestroy() {
        if (state == 3 && this !is ActivityBoundAd) {
            state = 2
        } else {
            destroy()
        }
    }

    @CallSuper
    override fun destroy() {
        // Removing callbacks that were never registered leaves the Application unchanged, so
        // destroy is usable for any model id.
        state = 6
        AppLogger.logger.tagged(StringTable.decode("", "")).d(
            StringTable.decode("", "") + this + StringTable.decode("", "") + uuid
        )
        if (SchedulingHelper.appContext!! is Application) {
            (SchedulingHelper.appContext!! as Application).unregisterActivityLifecycleCallbacks(reporter)
        }
    }

    fun onShowFinished() {
        val now = SystemClock.elapsedRealtime()
        if (SchedulingHelper.appContext!! is Application) {
            (SchedulingHelper.appContext!! as Application).unregisterActivityLifecycleCallbacks(reporter)
        }
        val log = AppLogger.logger.tagged(StringTable.decode("", ""))
        val builder = StringBuilder()
        builder.append(StringTable.decode("", ""))
        builder.append(this)
        builder.append(StringTable.decode("", ""))
        // Shown duration is now minus showTime, the stamp set by onShown.
        builder.append(now - showTime)
        builder.append(StringTable.decode("", ""))
        ToStringHelper.appendInt(builder, state, "", "")
        log.d(builder.append(uuid).toString())
        // Every show callback gets the ids and price recorded by onShown and the tracker's
        // foreground time. A missing requestId is sent as an empty string.
        showCallbacks.forEach { callback ->
            callback.onAdReported(uuid, adInfo.slotId, platformId, platformAdId, price.toLong(), reporter.foregroundMillis, requestId ?: "")
        }
        if (isPlatformEnabled()) {
            SchedulingHelper.settings.trackListener?.onAdLoad(uuid, adInfo.slotId, adInfo.modelId ?: 0, 0, "", adInfo.platformInfo!!.platformId, adInfo.platformAdId ?: "", 0, 0L, requestId ?: "")
        } else {
            SchedulingHelper.settings.trackListener?.onAdLoad(uuid, adInfo.slotId, adInfo.modelId ?: 0, adInfo.platformInfo!!.platformId, adInfo.platformAdId ?: "", 0, "", 0, 0L, requestId ?: "")
        }
    }

    fun onShown(platformId: Int?, platformAdId: String?, price: String?, requestId: String? = null) {
        if (platformId != null) {
            this.platformId = platformId
        }
        // A null platformId, or a null or empty platformAdId, keeps the previous value, so partial
        // reports do not erase the configured ids.
        if (!platformAdId.isNullOrEmpty()) {
            this.platformAdId = platformAdId
        }
        state = 4
        showTime = SystemClock.elapsedRealtime()
        val log = AppLogger.logger.tagged(StringTable.decode("", ""))
        val builder = StringBuilder()
        builder.append(StringTable.decode("", ""))
        builder.append(this)
        builder.append(StringTable.decode("", ""))
        ToStringHelper.appendInt(builder, adInfo.slotId, "", "")
        log.d(
            builder.append(showTime - responseTime)
                .append(StringTable.decode("", "")).append(platformId)
                .append(StringTable.decode("", "")).append(platformAdId)
                .append(StringTable.decode("", "")).append(price)
                .append(StringTable.decode("", "")).append(uuid).toString()
        )
        showCallbacks.forEach { callback ->
            callback.onAdShown()
        }
        // Foreground time is read only for model ids 200, 300 and 500, the ones for which show
        // registers the tracker. Other ids report 0.
        val adShowTime = if (adInfo.modelId in listOf(200, 300, 500)) {
            reporter.foregroundMillis
        } else {
            0L
        }
        // The price text is parsed as a decimal and truncated: "12.7" becomes 12, while null or
        // text such as "abc" becomes 0. In the enabled branch below, the platformId parameter, not
        // the field, is sent and must be non-null.
        this.price = price?.toDoubleOrNull()?.toInt() ?: 0
        this.requestId = requestId
        if (isPlatformEnabled()) {
            SchedulingHelper.settings.trackListener?.onAdClose(uuid, adInfo.slotId, adInfo.modelId ?: 0, platformId!!,
                platformAdId ?: "", adInfo.platformInfo!!.platformId, adInfo.platformAdId ?: "", this.price, 1, showTime - responseTime, adShowTime, reporter.currentActivity, requestId ?: "")
        } else {
            SchedulingHelper.settings.trackListener?.onAdClose(uuid, adInfo.slotId, adInfo.modelId ?: 0, adInfo.platformInfo?.platformId ?: 0,
                adInfo.platformAdId ?: "", 0, "", this.price, 1, showTime - responseTime, adShowTime, reporter.currentActivity, requestId ?: "")
        }
    }

    /**
     * The duration is measured from responseTime, so it counts time since load. The listener gets
     * the render-failure status, a zero price and no activity.
     */
    fun onShowFailed(adError: AppError) {
        state = 5
        AppLogger.logger.tagged(StringTable.decode("", "")).d(
            StringTable.decode("", "") + hashCode() +
                    StringTable.decode("", "") + (SystemClock.elapsedRealtime() - responseTime) +
                    StringTable.decode("", "") + adError +
                    StringTable.decode("", "") + uuid
        )
        showCallbacks.forEach { callback ->
            callback.onAdShowError(adError)
        }
        if (isPlatformEnabled()) {
            SchedulingHelper.settings.trackListener?.onAdClose(uuid, adInfo.slotId, adInfo.modelId ?: 0, 0, "", adInfo.platformInfo!!.platformId, adInfo.platformAdId ?: "", 0, AdEvent.AD_RENDER_FAILURE.status, showTime - responseTime, 0L, null, "")
        } else {
            SchedulingHelper.settings.trackListener?.onAdClose(uuid, adInfo.slotId, adInfo.modelId ?: 0, adInfo.platformInfo!!.platformId, adInfo.platformAdId ?: "", 0, "", 0, AdEvent.AD_RENDER_FAILURE.status, showTime - responseTime, 0L, null, "")
        }
    }

    fun onShowFailed(errorCode: Int?, errorMessage: String?) {
        onShowFailed(AppError(errorCode ?: 0, errorMessage))
    }

    /**
     * Each load callback receives one onAdReady, and the set is then cleared. A later onLoaded or
     * onLoadFailed reaches only callbacks added since then.
     */
    open fun onLoaded(platformId: Int, adId: String, price: String, contentMap: Map<*, *>? = null, requestId: String? = null) {
        this.price = price.toDoubleOrNull()?.toInt() ?: 0
        state = 2
        responseTime = SystemClock.elapsedRealtime()
        AppLogger.logger.tagged(StringTable.decode("", "")).d(
            StringTable.decode("", "") + adInfo.slotId + "," + this +
                    StringTable.decode("", "") + (responseTime - requestTime) +
                    StringTable.decode("", "") + uuid
        )
        loadCallbacks.forEach {
            it.onAdReady()
        }
        loadCallbacks.clear()
        // The given platformId and adId always go in the first pair of slots. onPriceReceived
        // produces the two layouts by passing blank ids or the configured ones.
        SchedulingHelper.settings.trackListener?.onAdRewardVerify(uuid, adInfo.slotId, adInfo.modelId ?: 0, platformId, adId, adInfo.platformInfo!!.platformId, adInfo.platformAdId ?: "", this.price, 1, responseTime - requestTime, contentMap, requestId ?: "")
    }

    /**
     * Treats a price report as a completed load. With isPlatformEnabled it passes 0 and an empty
     * string so the configured pair appears only in the later slots; otherwise it passes the
     * configured ids.
     */
    open fun onPriceReceived(price: String, contentMap: Map<*, *>? = null, requestId: String? = null) {
        if (isPlatformEnabled()) {
            onLoaded(0, "", price, contentMap, requestId)
        } else {
            onLoaded(adInfo.platformInfo!!.platformId, adInfo.platformAdId ?: "", price, contentMap, requestId)
        }
    }

    fun onLoadFailed(errorCode: Int?, errorMessage: String?) {
        onLoadFailed(AppError(errorCode ?: 0, errorMessage))
    }

    fun onLoadFailed(adError: AppError) {
        AppLogger.logger.tagged(StringTable.decode("", "")).e(
            StringTable.decode("", "") + this + "" + adError + StringTable.decode("", "") + uuid
        )
        state = 5
        loadCallbacks.forEach {
            it.onAdError(adError)
        }
        loadCallbacks.clear()
        // The code is built by joining strings, not by arithmetic. A status of 4 and errorCode -12
        // give "4" + "12" = "412", sent as 412. abs keeps a minus sign out of the middle of the
        // digits.
        val errorCode = "" + AdEvent.AD_REQUEST_FAILURE.status + abs(adError.errorCode)
        if (isPlatformEnabled()) {
            SchedulingHelper.settings.trackListener?.onAdRewardVerify(uuid, adInfo.slotId, adInfo.modelId ?: 0, 0, "", adInfo.platformInfo!!.platformId, adInfo.platformAdId ?: "", 0, errorCode.toInt(), SystemClock.elapsedRealtime() - requestTime, null, "")
        } else {
            SchedulingHelper.settings.trackListener?.onAdRewardVerify(uuid, adInfo.slotId, adInfo.modelId ?: 0, adInfo.platformInfo!!.platformId, adInfo.platformAdId ?: "", 0, "", 0, errorCode.toInt(), SystemClock.elapsedRealtime() - requestTime, null, "")
        }
    }

    /**
     * reportShown and reportShowPrice differ only in the price text passed to onShown, and both
     * use the configured platform ids.
     */
    fun reportShown(requestId: String? = null) {
        onShown(adInfo.platformInfo?.platformId, adInfo.platformAdId, StringTable.decode("", ""), requestId)
    }

    fun reportShowPrice(price: String, requestId: String? = null) {
        onShown(adInfo.platformInfo?.platformId, adInfo.platformAdId, price, requestId)
    }

    /**
     * Like the show helpers, reportBid and reportPrice differ only in price text and delegate to
     * reportBidResult with the configured ids.
     */
    fun reportBid(requestId: String? = null) {
        reportBidResult(adInfo.platformInfo?.platformId, adInfo.platformAdId, StringTable.decode("", ""), requestId)
    }

    fun reportPrice(price: String, requestId: String? = null) {
        reportBidResult(adInfo.platformInfo?.platformId, adInfo.platformAdId, price, requestId)
    }

    /**
     * Notifies the show callbacks through onAdClicked and forwards the truncated price. With
     * isPlatformEnabled, platformId and platformAdId must be non-null.
     */
    open fun reportBidResult(platformId: Int?, platformAdId: String?, price: String?, requestId: String? = null) {
        val log = AppLogger.logger.tagged(StringTable.decode("", ""))
        val builder = StringBuilder()
        builder.append(StringTable.decode("", ""))
        builder.append(this)
        builder.append(StringTable.decode("", ""))
        ToStringHelper.appendInt(builder, state, "", "")
        log.d(builder.append(uuid).toString())
        showCallbacks.forEach { callback ->
            callback.onAdClicked()
        }
        if (isPlatformEnabled()) {
            SchedulingHelper.settings.trackListener?.onAdStart(uuid, adInfo.slotId, adInfo.modelId ?: 0, platformId!!, platformAdId!!, adInfo.platformInfo!!.platformId, adInfo.platformAdId ?: "",
                price?.toDoubleOrNull()?.toInt() ?: 0, 0L, requestId ?: "")
        } else {
            SchedulingHelper.settings.trackListener?.onAdStart(uuid, adInfo.slotId, adInfo.modelId ?: 0, adInfo.platformInfo!!.platformId, adInfo.platformAdId ?: "", 0, "",
                price?.toDoubleOrNull()?.toInt() ?: 0, 0L, requestId ?: "")
        }
    }

    /**
     * Passes the given values straight to the track listener without changing state or notifying
     * callbacks.
     */
    fun reportError(platformId: Int, platformAdId: String, price: Int, code0: Int, code1: Int) {
        SchedulingHelper.settings.trackListener?.onAdError(uuid, adInfo.slotId, adInfo.modelId ?: 0, platformId, platformAdId, price, code0, code1)
    }

    /**
     * Decides which argument layout every track-listener call uses. It throws if
     * adInfo.platformInfo is null.
     */
    fun isPlatformEnabled(): Boolean = PlatformCode.isValidCode(adInfo.platformInfo!!.platformId)
}
