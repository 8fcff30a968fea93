package app.calendar

import android.app.Application
import app.ads.interstitial.StringViewModel as BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONArray
import app.prefs.PreferenceStore
import ad.detail.keys.StringDecoder
import app.sync.SyncScheduler
import datetime.truncateToDay

/**
 * Holds two lists of clock items as StateFlows, each loaded at construction from a preference
 * cache kept per server day; deleteClockData disables one item, then writes the changed list back
 * to the cache and re-emits it.
 */
class HealthyClockViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Key prefix only: the day-truncated server time is appended on every read and write, so each
     * day has its own cache entry.
     */
    private val type2CacheKey = StringDecoder.decode("", "")
    private val type1CacheKey = StringDecoder.decode("", "")

    /**
     * Stays null until init assigns it, and collectors also see a brief null during each
     * deleteClockData.
     */
    val type2Flow = MutableStateFlow<List<ClickItem?>?>(null)
    val type1Flow = MutableStateFlow<List<ClickItem?>?>(null)

    init {

        run {
            // On a new server day the key is new, so no value is stored yet and the default list
            // is used rather than the previous day's list.
            val cacheData = PreferenceStore.getDefault().getString("$type2CacheKey${SyncScheduler.instance.serverTimeMillis.truncateToDay()}","")

            // Only an empty stored string falls back to defaults; a stored empty JSON array yields
            // an empty list.
            val jsonStr = cacheData.ifEmpty {
                JSONArray().apply {
                    defaultType1Clocks().forEach { put(it.toJson()) }
                }.toString()
            }

            // Each array slot is turned back into text and parsed with fromJson, giving one list
            // element per slot in stored order.
            type2Flow.value = JSONArray(jsonStr).let { jsonArr ->
                List(jsonArr.length()) { i ->
                    jsonArr.optJSONObject(i).toString().fromJson()
                }
            }
        }

        run {
            // Same per-day lookup under the other prefix, feeding type1Flow.
            val cacheData = PreferenceStore.getDefault().getString("$type1CacheKey${SyncScheduler.instance.serverTimeMillis.truncateToDay()}","")
            val jsonStr = cacheData.ifEmpty {
                JSONArray().apply {
                    defaultType2Clocks().forEach { put(it.toJson()) }
                }.toString()
            }

            type1Flow.value = JSONArray(jsonStr).let { jsonArr ->
                List(jsonArr.length()) { i ->
                    jsonArr.optJSONObject(i).toString().fromJson()
                }
            }
        }

    }

    /**
     * Four enabled items of type 2, used by init as the fallback for type1Flow.
     */
    private fun defaultType2Clocks() = listOf(
        ClickItem(2, StringDecoder.decode("", ""), true),
        ClickItem(2, StringDecoder.decode("", ""), true),
        ClickItem(2, StringDecoder.decode("", ""), true),
        ClickItem(2, StringDecoder.decode("", ""), true)
    )

    /**
     * Four enabled items of type 1, used by init as the fallback for type2Flow.
     */
    private fun defaultType1Clocks() = listOf(
        ClickItem(1, StringDecoder.decode("", ""), true),
        ClickItem(1, StringDecoder.decode("", ""), true),
        ClickItem(1, StringDecoder.decode("", ""), true),
        ClickItem(1, StringDecoder.decode("", ""), true)
    )

    /**
     * A null item becomes -1 and matches no branch, so nothing changes; a type 1 item is searched
     * in type2Flow and a type 2 item in type1Flow.
     */
    fun deleteClockData(clockData: ClickItem?) {
        when (clockData?.type ?: -1) {
            1-> {
                val currentList = type2Flow.value
                if (currentList != null) {
                    // 检查记录是否存在
                    if (clockData != null && currentList.contains(clockData)) {
                        // 将指定记录的enabled设置为false（换成副本，旧列表不变，新列表才与旧值不等）
                        val updatedList = currentList.map { item -> if (item === clockData) clockData.copy(enabled = false) else item }

                        // 保存更新后的列表到本地缓存
                        val jsonArray = JSONArray().apply {
                            updatedList.forEach { item ->
                                put(item?.toJson() )
                            }
                        }
                        // The key is rebuilt from the current server day, so a delete after the
                        // day changes writes to the new day's entry.
                        PreferenceStore.getDefault().putString("$type2CacheKey${SyncScheduler.instance.serverTimeMillis.truncateToDay()}", jsonArray.toString())

                        // 先置空再赋新列表：新列表与旧值不等，StateFlow才通知UI变化
                        type2Flow.value = null
                        type2Flow.value = updatedList
                    }
                }
            }
            2-> {
                val currentList = type1Flow.value
                if (currentList != null) {
                    if (clockData != null && currentList.contains(clockData)) {
                        // contains compares by equality but map replaces only the same instance,
                        // so an equal but distinct object leaves every item enabled while the list
                        // is still saved and re-emitted.
                        val updatedList = currentList.map { item -> if (item === clockData) clockData.copy(enabled = false) else item }

                        // 保存更新后的列表到本地缓存
                        val jsonArray = JSONArray().apply {
                            updatedList.forEach { item ->
                                put(item?.toJson() )
                            }
                        }
                        PreferenceStore.getDefault().putString("$type1CacheKey${SyncScheduler.instance.serverTimeMillis.truncateToDay()}", jsonArray.toString())

                        // 先置空再赋新列表：新列表与旧值不等，StateFlow才通知UI变化
                        type1Flow.value = null
                        type1Flow.value = updatedList
                    }
                }
            }
        }
    }

}
