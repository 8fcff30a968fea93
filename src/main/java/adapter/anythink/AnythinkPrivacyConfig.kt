/*
 * Supplies the SDK's privacy hooks: IMEI and OAID are read from the shared device cache on each
 * call, and GAID is always empty.
 */
package adapter.anythink

import ads.scheduling.DeviceHelper as SchedulerContext
import com.anythink.core.api.ATPrivacyConfig

class AnythinkPrivacyConfig: ATPrivacyConfig {
    override fun getDevImei(): String {
        return SchedulerContext.getOrCreateCache().deviceInfo.imei
    }

    override fun getDevOaid(): String {
        return SchedulerContext.getOrCreateCache().deviceInfo.oaid
    }

    override fun getDevGaid(): String {
        return ""
    }
}
