/*
 * Supplies the ad SDK's PrivacyConfig with device identifiers, a data level, a privacy link, an
 * eCPM level and a policy version. Every property is a getter with no backing field, so each read
 * queries its source again. Most getters first call a module accessor on AdSdkFacade and ignore
 * its result, then read ConnectivityChecker, AdFreeStatus or UserManager.
 */
package ad.detail.keys

import ads.scheduling.PrivacyConfig
import account.delete.UserManager
import app.envcheck.AdFreeStatus
import app.envcheck.ConnectivityChecker
import app.sdk.tracking.AdSdkFacade
import app.assets.encrypted.readDecryptedAsset
import app.ads.interstitial.ResourceStrings
import EvteLin.AppContextHolder
import ad.detail.keys.StringDecoder as StringCipher

class DeviceInfoProvider : PrivacyConfig() {
    override val imei: String get() {
        AdSdkFacade.getModules().deviceModule()
        return ConnectivityChecker.getImei()
    }

    override val oaid: String get() {
        // Reads an asset through readDecryptedAsset, using a name that comes from StringCipher,
        // and returns its bytes as UTF-8 text. The !! throws if AppContextHolder has no context
        // yet.
        val keyAd = AppContextHolder.appContext!!.readDecryptedAsset(StringCipher.decrypt("", ""))
        return String(keyAd, Charsets.UTF_8)
    }

    override val androidId: String get() {
        AdSdkFacade.getModules().deviceModule()
        // A null identifier becomes an empty string, here and in the next two getters.
        return ConnectivityChecker.getAndroidId() ?: ""
    }

    override val macAddress: String get() {
        AdSdkFacade.getModules().deviceModule()
        return ConnectivityChecker.getMacAddress() ?: ""
    }

    override val userId: String get() {
        AdSdkFacade.getModules().deviceModule()
        return ConnectivityChecker.getOaid() ?: ""
    }

    override val dataLevel: Int get() {
        AdSdkFacade.getModules().statusModule()
        return AdFreeStatus.getDataLevel()
    }

    override val isPersonalizedAdAllowed: Boolean get() {
        AdSdkFacade.getModules().deviceModule()
        return ConnectivityChecker.isConnected()
    }

    override val privacyUrl: String get() {
        return ResourceStrings.shared.loadString(R.string.privacy_url)
    }

    override val updateInterval: Int get() {
        return UserManager.getEcpmLevel()
    }

    override val policyVersion: String get() {
        AdSdkFacade.getModules().statusModule()
        return AdFreeStatus.getPolicyVersion().toString()
    }
}
