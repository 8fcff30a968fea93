package app.analytics

import ad.detail.keys.StringDecoder
import app.sdk.tracking.AdSdkFacade

object EventTracker {
    // 이벤트 리스너 (기본값 null)
    var listener: EventTracker2? = null

    fun trackEvent(
        action: String,
        takeTime: Long = 0,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdSdkFacade.reportTimedEvent(action,StringDecoder.lookupKey("" ,""), takeTime, customParams, needReportPrevious)

        // 리스너가 있으면 콜백 호출
        listener?.logView(action, customParams)
    }

    fun trackPageView(
        action: String,
        takeTime: Long = 0,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdSdkFacade.reportTimedEvent(action,StringDecoder.lookupKey("" ,""), takeTime, customParams, needReportPrevious)

        // 리스너가 있으면 콜백 호출
        listener?.logRefund(action, customParams)
    }

    fun trackAction(
        action: String,
        takeTime: Long = 0,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdSdkFacade.reportTimedEvent(action,StringDecoder.lookupKey("" ,""), takeTime, customParams, needReportPrevious)

        // 리스너가 있으면 콜백 호출
        listener?.logShare(action, customParams)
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
        listener?.logAction(action, customParams)
    }

    fun trackSignup(
        action: String,
        takeTime: Long = 0,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdSdkFacade.reportTimedEvent(action,StringDecoder.lookupKey("" ,""), takeTime, customParams, needReportPrevious)
        // 리스너가 있으면 콜백 호출
        listener?.logSearch(action, customParams)
    }

    fun trackShare(
        action: String,
        takeTime: Long = 0,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdSdkFacade.reportTimedEvent(action,StringDecoder.lookupKey("" ,""), takeTime, customParams, needReportPrevious)
        // 리스너가 있으면 콜백 호출
        listener?.logSignup(action, customParams)
    }

    fun trackSearch(
        action: String,
        takeTime: Long = 0,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdSdkFacade.reportTimedEvent(action,StringDecoder.lookupKey("" ,""), takeTime, customParams, needReportPrevious)
        // 리스너가 있으면 콜백 호출
        listener?.logCrash(action, customParams)
    }

    fun trackCrash(
        action: String,
        takeTime: Long = 0,
        customParams: Map<String, Any>? = null,
        needReportPrevious: Boolean = false
    ) {
        AdSdkFacade.reportTimedEvent(action,StringDecoder.lookupKey("" ,""), takeTime, customParams, needReportPrevious)
        // 리스너가 있으면 콜백 호출
        listener?.logScroll(action, customParams)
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
    fun trackScreenResume(action: String) = trackPageView(action)
    fun trackScreenPause(action: String) = trackPageView(action)
    fun trackScreenBack(action: String) = trackPageView(action)
    fun trackScreenView(action: String) = trackPageView(action)
    fun logScreenView(action: String) = trackPageView(action)
    fun logScreenEntry(action: String) = trackPageView(action)
    fun logScreenExit(action: String) = trackPageView(action)
    fun logEvent(action: String) = trackEvent(action)
    fun trackClick(action: String) = trackAction(action)
}
