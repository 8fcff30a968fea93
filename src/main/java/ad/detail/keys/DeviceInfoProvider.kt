package ad.detail.keys

import ads.scheduling.PrivacyConfig
import account.delete.UserManager
import app.envcheck.AdFreeStatus
import app.envcheck.ConnectivityChecker
import app.sdk.tracking.AdSdkFacade
import app.assets.encrypted.readDecryptedAsset
import app.ads.interstitial.ResourceStrings
import EvteLin.AppContextHolder

class DeviceInfoProvider : PrivacyConfig() {
    override fun getImei(): String {
        AdSdkFacade.getModules().deviceModule()
        return ConnectivityChecker.getImei()
    }

    override fun getOaid(): String {
        val keyAd = AppContextHolder.appContext!!.readDecryptedAsset(StringCipher.decrypt("", ""))
        return String(keyAd, Charsets.UTF_8)
    }

    override fun getAndroidId(): String {
        AdSdkFacade.getModules().deviceModule()
        return ConnectivityChecker.getAndroidId() ?: ""
    }

    override fun getMacAddress(): String {
        AdSdkFacade.getModules().deviceModule()
        return ConnectivityChecker.getMacAddress() ?: ""
    }

    override fun getUserId(): String {
        AdSdkFacade.getModules().deviceModule()
        return ConnectivityChecker.getOaid() ?: ""
    }

    override fun getDataLevel(): Int {
        AdSdkFacade.getModules().statusModule()
        return AdFreeStatus.getDataLevel()
    }

    override fun isConnected(): Boolean {
        AdSdkFacade.getModules().deviceModule()
        return ConnectivityChecker.isConnected()
    }

    override fun getPrivacyUrl(): String {
        return ResourceStrings.shared.loadString(R.string.privacy_url)
    }

    override fun getUpdateInterval(): Int {
        return UserManager.getEcpmLevel()
    }

    override fun getPolicyVersion(): String {
        AdSdkFacade.getModules().statusModule()
        return AdFreeStatus.getPolicyVersion().toString()
    }
}
