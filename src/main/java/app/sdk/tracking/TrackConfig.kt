/*
 * Parameter maps the app may pass to initSdk, which hands them to the event reporter.
 */
package app.sdk.tracking

interface TrackConfig {
    val commonParams: Map<String, Any?>?
    val customParams: Map<String, Any?>?
}
