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

    val publisherDid get() = userId
    val isPermissionGranted get() = isPersonalizedAdAllowed
}
