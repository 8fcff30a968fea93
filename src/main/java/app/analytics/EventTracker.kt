/*
 * Reports analytics events to AdSdkFacade.reportTimedEvent and then passes them to an optional
 * listener. Each full track method sends its action, take time, parameters and report-previous
 * flag to the SDK first, then calls one listener callback. The many one-argument methods below
 * only forward to a full method with its defaults. The listener is the only mutable state, and it
 * is shared by every caller. While it is null, events go to the SDK alone.
 */
package app.analytics

import ad.detail.keys.StringDecoder
import app.sdk.tracking.AdSdkFacade

/**
 * Because this is a singleton object, setting listener replaces the callback for every caller of
 * every track method at once.
 */
object EventTracker {
    // 이벤트 리스너 (기본값 null)
    var listener: EventTracker2? = null

    /**
     * Accepts the parameter map under three names, because each default is the previous one:
     * params falls back to properties, which falls back to parameters. For example,
     * trackEvent("x", parameters = a, properties = b) ends with params = b. A map passed only as
     * parameters still reaches params through both defaults.
     */
    fun trackEvent(
        action: String,
        takeTime: Long = 0,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false,
        // 调用方使用的其他参数名
        parameters: Map<String, Any?>? = null,
        properties: Map<String, Any?>? = parameters,
        params: Map<String, Any?>? = properties
    ) {
        // customParams wins when it is non-null, otherwise params is sent. For trackEvent("x",
        // properties = m), customParams is null, so m is reported.
        AdSdkFacade.reportTimedEvent(action,StringDecoder.lookupKey("" ,""), takeTime, customParams ?: params, needReportPrevious)

        // 리스너가 있으면 콜백 호출
        listener?.logView(action, customParams)
    }

    /**
     * A call with only an action resolves here with takeTime 0. A call with an action and a Map
     * resolves to the two-argument overload at the end of the object, which goes through
     * trackEvent instead.
     */
    fun trackPageView(
        action: String,
        takeTime: Long = 0,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdSdkFacade.reportTimedEvent(action,StringDecoder.lookupKey("" ,""), takeTime, customParams, needReportPrevious)

        // 리스너가 있으면 콜백 호출
        listener?.logView(action, customParams)
    }

    /**
     * This and the full track methods after it report to the SDK exactly as trackEvent does, minus
     * the alternate parameter names. They differ only in which listener callback they call after
     * the report.
     */
    fun trackAction(
        action: String,
        takeTime: Long = 0,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdSdkFacade.reportTimedEvent(action,StringDecoder.lookupKey("" ,""), takeTime, customParams, needReportPrevious)

        // 리스너가 있으면 콜백 호출
        listener?.logAction(action, customParams)
    }

    fun trackError(
        action: String,
        takeTime: Long = 0,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdSdkFacade.reportTimedEvent(action,StringDecoder.lookupKey("" ,""), takeTime, customParams, needReportPrevious)
        // 리스너가 있으면 콜백 호출
        listener?.logClick(action, customParams)
    }

    fun trackTiming(
        action: String,
        takeTime: Long = 0,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdSdkFacade.reportTimedEvent(action,StringDecoder.lookupKey("" ,""), takeTime, customParams, needReportPrevious)
        // 리스너가 있으면 콜백 호출
        listener?.logLogin(action, customParams)
    }

    fun trackPurchase(
        action: String,
        takeTime: Long = 0,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdSdkFacade.reportTimedEvent(action,StringDecoder.lookupKey("" ,""), takeTime, customParams, needReportPrevious)
        // 리스너가 있으면 콜백 호출
        listener?.logPurchase(action, customParams)
    }

    fun trackCustom(
        action: String,
        takeTime: Long = 0,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdSdkFacade.reportTimedEvent(action,StringDecoder.lookupKey("" ,""), takeTime, customParams, needReportPrevious)
        // 리스너가 있으면 콜백 호출
        listener?.logCustom(action, customParams)
    }

    fun trackSignup(
        action: String,
        takeTime: Long = 0,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdSdkFacade.reportTimedEvent(action,StringDecoder.lookupKey("" ,""), takeTime, customParams, needReportPrevious)
        // 리스너가 있으면 콜백 호출
        listener?.logSignup(action, customParams)
    }

    fun trackShare(
        action: String,
        takeTime: Long = 0,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdSdkFacade.reportTimedEvent(action,StringDecoder.lookupKey("" ,""), takeTime, customParams, needReportPrevious)
        // 리스너가 있으면 콜백 호출
        listener?.logShare(action, customParams)
    }

    fun trackSearch(
        action: String,
        takeTime: Long = 0,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdSdkFacade.reportTimedEvent(action,StringDecoder.lookupKey("" ,""), takeTime, customParams, needReportPrevious)
        // 리스너가 있으면 콜백 호출
        listener?.logSearch(action, customParams)
    }

    fun trackCrash(
        action: String,
        takeTime: Long = 0,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdSdkFacade.reportTimedEvent(action,StringDecoder.lookupKey("" ,""), takeTime, customParams, needReportPrevious)
        // 리스너가 있으면 콜백 호출
        listener?.logCrash(action, customParams)
    }

    fun trackSession(
        action: String,
        takeTime: Long = 0,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdSdkFacade.reportTimedEvent(action,StringDecoder.lookupKey("" ,""), takeTime, customParams, needReportPrevious)
        // 리스너가 있으면 콜백 호출
        listener?.logEvent(action, customParams)
    }

    // The object under the name its callers reach it by
    val shared: EventTracker get() = this

    // Screen events of the base screens (Analytics2's names): each is a page view of the screen's action
    fun trackScreenCreate(action: String) = trackPageView(action)
    /**
     * Each screen alias reports with takeTime 0, no parameters and needReportPrevious false. This
     * one and the next three are page views whatever the screen step.
     */
    fun trackScreenResume(action: String) = trackPageView(action)
    fun trackScreenPause(action: String) = trackPageView(action)
    fun trackScreenBack(action: String) = trackPageView(action)
    fun trackScreenView(action: String) = trackPageView(action)
    fun logScreenView(action: String) = trackPageView(action)
    fun logScreenEntry(action: String) = trackPageView(action)
    fun logScreenExit(action: String) = trackPageView(action)
    fun logEvent(action: String) = trackEvent(action)
    fun trackClick(action: String) = trackAction(action)

    // The other names its callers report an event under (EventLogger, WalletStats among them): each is an event
    fun track(action: String) = trackEvent(action)
    fun trackTap(action: String) = trackAction(action)
    fun trackButtonClick(action: String) = trackAction(action)
    fun logClick(action: String) = trackAction(action)
    fun trackLoad(action: String) = trackEvent(action)
    fun trackRequest(action: String) = trackEvent(action)
    fun trackShow(action: String) = trackEvent(action)
    fun logShow(action: String) = trackEvent(action)
    fun trackClose(action: String) = trackEvent(action)
    fun trackImpression(action: String) = trackEvent(action)
    fun trackReport(action: String) = trackEvent(action)
    fun report(action: String) = trackEvent(action)
    fun trackInfo(action: String) = trackEvent(action)
    fun trackSuccess(action: String) = trackEvent(action)
    /**
     * Each alias's listener callback is the one called by the full method it forwards to. A fail
     * goes through trackError, revenue through trackPurchase, and the start, finish and service
     * events through trackSession.
     */
    fun trackFail(action: String) = trackError(action)
    fun trackRevenue(action: String) = trackPurchase(action)
    fun trackStart(action: String) = trackSession(action)
    fun logStart(action: String) = trackSession(action)
    fun logFinish(action: String) = trackSession(action)
    fun trackServiceStart(action: String) = trackSession(action)
    fun trackServiceStop(action: String) = trackSession(action)
    fun trackPageStart(action: String) = trackPageView(action)
    fun trackAdLoad(action: String) = trackEvent(action)
    fun trackAdLoaded(action: String) = trackEvent(action)
    fun trackAdShown(action: String) = trackEvent(action)
    fun trackAdClick(action: String) = trackEvent(action)
    fun trackAdClicked(action: String) = trackEvent(action)
    fun trackAdAction(action: String) = trackEvent(action)
    fun trackAdEvent(action: String) = trackEvent(action)
    fun trackAdReport(action: String) = trackEvent(action)
    fun trackAdReported(action: String) = trackEvent(action)
    fun logAdEvent(action: String) = trackEvent(action)
    /**
     * A plain trackAction("x") resolves to this overload, because Kotlin prefers a candidate that
     * needs no defaults. The explicit 0 for takeTime selects the four-parameter trackAction.
     * Without it, the call would resolve back to this method and recurse.
     */
    fun trackAction(event: String) = trackAction(event, 0)

    // ... and the names its callers give the event's parameters
    fun trackClick(event: String, extras: Map<String, Any?>? = null, params: Map<String, Any?>? = extras) =
        trackEvent(event, params = params)
    /**
     * Overloads are resolved by the second argument's type here. A Map selects this method and
     * reports through trackEvent, while a Long selects the full trackPageView. Likewise,
     * trackClick("x") still goes to the one-argument trackAction alias, but trackClick("x", m)
     * takes the overload above and reports m through trackEvent.
     */
    fun trackPageView(action: String, params: Map<String, Any?>?) = trackEvent(action, params = params)
}
