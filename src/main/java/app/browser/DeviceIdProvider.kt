/*
 * Declares a contract that supplies three device identifiers, each returned as a plain string.
 */
package app.browser

interface DeviceIdProvider {
    fun getAndroidId(): String
    fun getMacAddress(): String
    fun getOAID(): String
}
