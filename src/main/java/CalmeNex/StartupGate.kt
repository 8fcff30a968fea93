/*
 * Persists a launched flag in preferences and reports readiness only when that flag is set and the
 * connectivity check passes, loading the SDK config first.
 */
package CalmeNex

import app.envcheck.ConnectivityChecker
import app.prefs.PreferenceStore
import app.sdk.tracking.AdSdkFacade
import ad.detail.keys.StringTable

/**
 * 启动完成标记与准备度判定。
 */
object StartupGate {

    private val launchKey = StringTable.decode("", "")

    /** 标记已完成启动。 */
    fun markLaunched() {
        PreferenceStore.prefs().putBoolean(launchKey, true)
    }

    /** 加载 SDK 配置后返回启动标记与连通性检查结果。 */
    fun isReady(): Boolean {
        AdSdkFacade.getSdkConfig().load()
        return PreferenceStore.prefs().getBoolean(launchKey, false) && ConnectivityChecker.isConnected()
    }
}
