/*
 * Holds a process-wide Context and an optional AdConfig, plus display-metric conversions and a
 * day-start helper. Config reads go through getOrCreateCache, which falls back to one lazily built
 * default while cache is null. Context must be assigned before any conversion or screen-size call,
 * since those dereference it with !!.
 */
package ads.scheduling

import android.annotation.SuppressLint
import android.content.Context
import java.util.Calendar

/**
 * 设备与屏幕相关的工具类，同时持有全局 Context 与广告配置（AdConfig）缓存。
 * 未设置缓存时使用延迟创建的默认配置。
 */
@SuppressLint("StaticFieldLeak")
internal object DeviceHelper {
    var context: Context? = null

    var cache: AdConfig? = null
    val appContext get() = context
    val instance get() = this
    val settings get() = getOrCreateCache()
    fun cache() = getOrCreateCache()
    private val defaultCacheLazy = lazy {
        AdConfig(AdConfig.AdConfigBuilder())
    }

    /**
     * Setting cache back to null reverts to that same shared default rather than building a new
     * one.
     */
    fun getOrCreateCache(): AdConfig = cache ?: createDefaultCache()

    fun createDefaultCache(): AdConfig = defaultCacheLazy.value

    fun requireContext(): Context = context!!

    fun pxToDp(px: Float): Float {
        val density = context!!.resources.displayMetrics.density
        // Adds 0.5f without truncating, so 3px at density 2 yields 2.0, not 1.5.
        return px / density + 0.5f
    }

    fun dpToPx(dp: Float) = dp * context!!.resources.displayMetrics.density + 0.5f
    fun getScreenWidth(): Int {
        return context!!.resources.displayMetrics.widthPixels
    }

    fun getScreenHeight(): Int {
        return context!!.resources.displayMetrics.heightPixels
    }

    val screenWidth @JvmName("screenWidthValue") get() = getScreenWidth()
    val screenHeight @JvmName("screenHeightValue") get() = getScreenHeight()

    /**
     * Uses the default time zone; a timestamp at 15:42 local becomes 00:00:00.000 of that local
     * date.
     */
    fun startOfDay(timestamp: Long): Long {
        val cal = Calendar.getInstance()
        cal.timeInMillis = timestamp
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0
        return cal.timeInMillis
    }
}
