/*
 * Answers DeviceIdSupplier queries with identifiers read from ConnectivityChecker; each method
 * first calls deviceModule() on AdSdkFacade's modules and ignores its result.
 */
package ad.detail.keys

import app.deviceid.DeviceIdSupplier
import app.envcheck.ConnectivityChecker
import app.sdk.tracking.AdSdkFacade

class DeviceIdProvider : DeviceIdSupplier {
    override fun getAndroidId(): String {
        AdSdkFacade.getModules().deviceModule()
        return ConnectivityChecker.getImei()
    }

    override fun getMacAddress(): String {
        AdSdkFacade.getModules().deviceModule()
        // A null MAC address becomes an empty string, so callers never receive null.
        return ConnectivityChecker.getMacAddress() ?: ""
    }

    override fun getOAID(): String {
        AdSdkFacade.getModules().deviceModule()
        return ConnectivityChecker.getOaid() ?: ""
    }
}
