/*
 * Declares a tracking contract of thirteen methods that share one signature: an action string plus
 * an optional map of non-null parameter values.
 */
package app.analytics

interface EventTracker2 {
    /**
     * Defaults declared here apply to every implementation, because overrides cannot redeclare
     * them, so callers may omit customParams and implementations receive null.
     */
    fun logEvent(action: String, customParams: Map<String, Any>? = null)
    fun logPurchase(action: String, customParams: Map<String, Any>? = null)
    fun logLogin(action: String, customParams: Map<String, Any>? = null)
    fun logSignup(action: String, customParams: Map<String, Any>? = null)
    fun logShare(action: String, customParams: Map<String, Any>? = null)
    fun logSearch(action: String, customParams: Map<String, Any>? = null)
    fun logCustom(action: String, customParams: Map<String, Any>? = null)
    fun logCrash(action: String, customParams: Map<String, Any>? = null)
    fun logRefund(action: String, customParams: Map<String, Any>? = null)
    fun logView(action: String, customParams: Map<String, Any>? = null)
    fun logClick(action: String, customParams: Map<String, Any>? = null)
    fun logScroll(action: String, customParams: Map<String, Any>? = null)
    fun logAction(action: String, customParams: Map<String, Any>? = null)

}
