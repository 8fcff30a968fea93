/*
 * A hook the app hands to initSdk, which passes it on to the module initializer.
 */
package app.sdk.tracking

interface BwInitializedCallback {
    fun onInitialized()
}
