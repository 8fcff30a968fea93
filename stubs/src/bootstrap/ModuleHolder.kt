// Stand-in for the tracking SDK's module initializer (outside code that can't be had): records the init it is
// sent and answers it with success at once.
package bootstrap

import android.app.Application
import android.content.Context
import app.sdk.tracking.AdManager
import app.sdk.tracking.BwInitializedCallback
import app.sdk.tracking.EpConfig

object ModuleHolder {
    class ModuleInitializer private constructor() {
        @Volatile
        var initialized = false
            private set

        fun init(application: Application, config: EpConfig, callback: BwInitializedCallback?) {
            AdManager.record("init", config.appKey, config.channel, config.host, config.isDebug)
            initialized = true
            callback?.onInitialized()
        }

        fun attachContext(context: Context) = AdManager.record("attachContext", context.packageName)

        fun stopMonitor() = AdManager.record("stopMonitor")

        companion object {
            private val shared by lazy { ModuleInitializer() }

            @JvmStatic
            fun instance() = shared
        }
    }
}
