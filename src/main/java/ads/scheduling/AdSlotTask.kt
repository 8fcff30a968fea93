/*
 * Runs one ad slot through a single preload and a single show. load posts the subclass's onPreload
 * to the main thread once. While nothing has been shown and isFrequencyAllowed passes, it then
 * posts onShow and sets shown. The shown and preloaded flags keep repeat load calls from posting
 * again, and subclasses supply the name, the platform constant and the callbacks.
 */
package ads.scheduling

import ad.detail.keys.StringTable
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.envcheck.ConnectivityChecker
import app.placeholder.AppLogger
import app.sdk.tracking.AdSdkFacade

abstract class AdSlotTask {

    // 是否展示过
    @JvmField
    var shown = false
    // 是否预装载过
    @JvmField
    var preloaded = false

    // 是否预装载
    fun isPreloaded(): Boolean {
        return preloaded
    }

    // 是否展示过
    fun isShown(): Boolean {
        return shown
    }

    /**
     * 日志中使用的名称
     */
    abstract fun getSlotName(): String

    // 子类需要返回 对应的广告平台常量
    abstract fun getPlatformId(): Int

    // 子类可重写：预加载触发逻辑
    open fun onPreload(context: Context) {
    }

    // 预装载 -> 显示
    abstract fun onShow(context: Context)

    // 当前是否可以展示
    fun isFrequencyAllowed(): Boolean {
        // The result depends only on connectivity; ensureLoaded is called first for its side
        // effect.
        AdSdkFacade.getSdkConfig().ensureLoaded()
        return ConnectivityChecker.isConnected()
    }

    // 按广告平台常量取对应的名称
    fun getSlotKey(): String? {
        return StrategyManager.instance.getPlatformName(getPlatformId())
    }

    // 入口
    fun load(context: Context) {
        // The flag is set right after posting, before onPreload has run, so a repeat load never
        // posts the preload twice.
        if (!preloaded) {
            val s = SystemClock.elapsedRealtime()
            Handler(Looper.getMainLooper()).post {
                onPreload(context)
            }
            val e = SystemClock.elapsedRealtime()
            AppLogger.log(getSlotName() + StringTable.lookup("", "") + (e - s) + StringTable.lookup("", ""))
            preloaded = true
        }

        if (!shown && isFrequencyAllowed()) {
            val s = SystemClock.elapsedRealtime()
            // This is posted after the preload to the same main looper, so onShow runs after
            // onPreload.
            Handler(Looper.getMainLooper()).post {
                onShow(context)
            }
            val e = SystemClock.elapsedRealtime()
            AppLogger.log(getSlotName() + StringTable.lookup("", "") + (e - s) + StringTable.lookup("", ""))
            shown = true
        }
        // 不允许展示，不标记为已展示，下次进入可再尝试
    }
}
