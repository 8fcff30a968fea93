/*
 * Estimates server time as the device clock minus a stored offset. refreshIfDue fetches
 * asynchronously, and TimestampCollector writes both fields from each reply. Until a sync succeeds
 * the offset stays 0.
 */
package app.sync

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import flows.fetchFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import request.RequestBuilder
import ad.detail.keys.StringDecoder

object SyncScheduler {
    /**
     * 30 minutes, or 1,800,000 ms.
     */
    const val INTERVAL_MS: Int = 30 * 60 * 1000

    /** 最近一次同步得到的服务器秒级时间戳 */
    var lastFetchMillis: Long = 0
        private set

    /** 手机本地时间 − 服务器时间 的偏移（毫秒），用于推算“此时此刻”的服务器时间 */
    var clockOffsetMillis: Long = 0
        private set                   // 仅由本类写入

    /** 动态推算服务器“现在” */
    val serverTimeMillis: Long
        /**
         * JvmName keeps this getter from clashing with getServerTimeMillis() on the JVM.
         */
        @JvmName("serverTimeMillisValue") get() = System.currentTimeMillis() - clockOffsetMillis

    // the forms its callers use
    val instance get() = this
    fun getServerTimeMillis() = serverTimeMillis
    fun serverTimeMillis() = serverTimeMillis
    fun getTime() = serverTimeMillis

    object Clock {
        fun currentTimeMillis() = serverTimeMillis
        fun now() = serverTimeMillis
    }

    /**
     * 若距离上次同步已超过 [INTERVAL_MS]（或 [ignoreInterval] 为 true），静默请求服务器并校正时钟。
     */
    fun refreshIfDue(ignoreInterval: Boolean = false)  {
       // lastFetchMillis holds seconds, so it is scaled by 1000. While it is 0, the check passes
       // for any clock past 1,800,000 ms.
       val shouldUpdate =  serverTimeMillis - lastFetchMillis * 1000 > INTERVAL_MS

        if (shouldUpdate || ignoreInterval) {
            ProcessLifecycleOwner.get().lifecycleScope.launch {
                RequestBuilder.forAction(StringDecoder.lookupKey("", ""))
                    .fetchFlow<String>()
                    .catch { }                           // 上游异常直接忽略
                    .collect(TimestampCollector)   // 将每条数据交给 Timestamp Collector
            }
        }
    }

    private object TimestampCollector: FlowCollector<String> {
        override suspend fun emit(value: String) {
            applyTimestamp(value)
        }
        private suspend fun applyTimestamp(json: String) {
            val envelope = parseResponse(json)
            val ts = envelope?.data?.timestamp ?: return
            lastFetchMillis = ts
            // For example, a device clock of 5,000,000 ms and a ts of 4,990 s give an offset of
            // 10,000 ms.
            clockOffsetMillis = System.currentTimeMillis() - ts * 1000
        }
    }


}
