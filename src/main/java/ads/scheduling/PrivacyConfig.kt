/*
 * Base privacy and identity settings whose open getters return empty strings, zero or false until
 * a subclass overrides them.
 */
package ads.scheduling

open class PrivacyConfig {

    open val imei: String get() = ""

    open val oaid: String get() = ""

    open val androidId: String get() = ""

    open val macAddress: String get() = ""

    open val userId: String get() = ""

    open val dataLevel: Int get() = 0

    open val isPersonalizedAdAllowed: Boolean get() = false

    open val privacyUrl: String get() = ""

    open val updateInterval: Int get() = 0

    open val policyVersion: String get() = ""

    // 平台初始化读取的应用标识，SdkInitializer 未配置时为空
    open val appKey: String get() = ""
    open val appSecret: String get() = ""
    open val buildId: String get() = ""

    /**
     * publisherDid and isPermissionGranted cannot be overridden and follow whatever userId and
     * isPersonalizedAdAllowed a subclass returns.
     */
    val publisherDid get() = userId
    val isPermissionGranted get() = isPersonalizedAdAllowed
}
