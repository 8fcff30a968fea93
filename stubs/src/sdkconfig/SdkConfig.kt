// Stand-in for the tracking SDK's config (outside code that can't be had): the one member the app reads,
// the time the SDK started in this process.
package sdkconfig

object SdkConfig {
    private val startTime = System.currentTimeMillis()

    @JvmStatic
    fun getAppSDKTime(): Long = startTime
}
