// Stand-in for the tracking SDK's runtime and settings store (outside code that can't be had), under the name
// AdSdkFacade uses: AppRuntime keeps the application and the EpConfig it was started with; ConfigStore holds the
// SDK's settings.
package app.sdk.tracking

import android.app.Application
import app.envcheck.SdkSettings

object AppContextHolder {
    object ConfigStore {
        @JvmField
        val settings = lazy { SdkSettings() }
    }

    object AppRuntime {
        var application: Application? = null
            private set
        var config: EpConfig? = null
            private set

        @JvmStatic
        fun init(application: Application, config: EpConfig) {
            this.application = application
            this.config = config
            AdManager.record("runtime", config.appKey, config.channel, config.pkgName ?: application.packageName)
        }
    }
}
