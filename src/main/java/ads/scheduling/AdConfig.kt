/*
 * Holds ad settings copied once from a mutable builder when the config is constructed. Callers
 * fill AdConfigBuilder through chained with-methods, each returning the same builder, then call
 * build. Reassigning builder fields after build does not change a config already built. Several
 * read-only aliases expose the same values under other names.
 */
package ads.scheduling

import org.json.JSONObject

class AdConfig(builder: AdConfigBuilder) {

    /** 是否调试模式 */
    val debug: Boolean = builder.debug

    /** 是否使用默认策略 */
    val defaultStrategy: Boolean = builder.defaultStrategy

    /** 获取当前要显示广告的activity的 */
    val activityGetter: ActivityGetter? = builder.activityGetter

    val privacyConfig: PrivacyConfig = builder.privacyConfig

    /* 暴露给外部的跟踪事件 */
    val trackListener: TrackListener? = builder.trackListener

    val customLocalConfig: JSONObject? = builder.customLocalConfig

    /** app显示名称 */
    val appName: String = builder.appName

    val channel: String = builder.channel

    // 调用方使用的别名
    val adManager get() = privacyConfig
    /**
     * isTestMode and debugMode both read debug, and adManager and deviceInfo both read
     * privacyConfig, so each pair always matches.
     */
    val isTestMode get() = debug
    val activityTracker get() = activityGetter
    val debugMode get() = debug
    val deviceInfo get() = privacyConfig

    /**
     * Defaults are flags false, the getter, listener and local config null, the strings empty, and
     * a base PrivacyConfig whose getters return empty, zero or false values.
     */
    class AdConfigBuilder {
        var debug: Boolean = false
        var defaultStrategy: Boolean = false
        var activityGetter: ActivityGetter? = null
        var privacyConfig: PrivacyConfig = PrivacyConfig()
        var trackListener: TrackListener? = null
        var customLocalConfig: JSONObject? = null
        var appName: String = ""
        var channel: String = ""

        fun build(): AdConfig {
            return AdConfig(this)
        }

        fun withActivityGetter(activityGetter: ActivityGetter) = apply {
            this.activityGetter = activityGetter
        }

        fun withAppName(appName: String) = apply {
            this.appName = appName
        }

        fun withChannel(channel: String) = apply {
            this.channel = channel
        }

        fun withDebug(isDebug: Boolean) = apply {
            this.debug = isDebug
        }

        fun withDefaultStrategy(defaultStrategy: Boolean) = apply {
            this.defaultStrategy = defaultStrategy
        }

        /**
         * Unlike the other setters this accepts null, which clears a previously set local config.
         */
        fun withCustomLocalConfig(gromoreCustomLocalConfig: JSONObject?) = apply {
            this.customLocalConfig = gromoreCustomLocalConfig
        }

        fun withPrivacyConfig(privacyConfig: PrivacyConfig) = apply {
            this.privacyConfig = privacyConfig
        }

        fun withTrackListener(trackListener: TrackListener) = apply {
            this.trackListener = trackListener
        }
    }
}
