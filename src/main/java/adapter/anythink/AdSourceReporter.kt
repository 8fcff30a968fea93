/*
 * Reports AnyThink ad-source events for one ad slot through the FlyweightAd base: loads go to
 * onLoaded, bid fills to reportBidResult, shows to onShown, and load failures for network code 1
 * are parsed and sent to reportError. The mutable sourceId is shared state that reportLoad sets
 * from the callback map, and the listener, fill and show paths read it through resolveFirmId, so
 * they see whatever the last reportLoad stored. Every report scales ECPM through getEcpmValue, and
 * when networkFirmId is 46 with an ext map, network and placement come from that map instead.
 */
package adapter.anythink

import ObroNo.AdSlotInfo
import ObroNo.FlyweightAd
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdSourceStatusListener
import com.anythink.core.api.AdError
import app.placeholder.AppLogger
import QuariVan.AdapterRegistry
import ad.detail.keys.StringDecoder

/**
 * AnyThink 广告源上报基类 —— 上报加载、竞价与展示时的广告源信息。
 *
 * @param adInfo 广告位信息
 */
abstract class AdSourceReporter(
    adInfo: AdSlotInfo
) : FlyweightAd(adInfo) {

    /** 当前广告源 ID */
    var sourceId: Int? = 0

    /** 广告源状态监听器，仅在加载失败时解析错误信息并上报 */
    var statusListener: ATAdSourceStatusListener = object : ATAdSourceStatusListener {
        // The bidding, attempt and filled callbacks do nothing; only onAdSourceLoadFail reports
        // anything.
        override fun onAdSourceBiddingAttempt(atAdInfo: ATAdInfo) {}

        override fun onAdSourceBiddingFilled(atAdInfo: ATAdInfo) {}

        override fun onAdSourceBiddingFail(atAdInfo: ATAdInfo, adError: AdError) {}

        override fun onAdSourceAttempt(atAdInfo: ATAdInfo) {}

        override fun onAdSourceLoadFilled(atAdInfo: ATAdInfo) {}

        override fun onAdSourceLoadFail(atAdInfo: ATAdInfo, adError: AdError) {
            // sourceId is read when the callback fires, so it is 0 until reportLoad sets it, or
            // null after a reportLoad with no map.
            val adNetwork = atAdInfo.resolveFirmId(sourceId)
            // Failures that resolve to any other network are dropped without reporting or logging.
            if (adNetwork == 1) {
                val adSourceId = atAdInfo.networkPlacementId?: ""

                // toInt truncates the scaled value, e.g. an ecpm of 2.5 gives 25000.
                val ecpm = getEcpmValue(atAdInfo).toInt()
                // Both codes start at 0, which the check below treats as not found.
                var subCode = 0

                var errorMsg = 0


                // The pattern must capture a key in group 1 and a value in group 2, since both
                // groups are read for every match.
                val pattern = Regex(StringDecoder.lookupKey("", ""))
                val matches = pattern.findAll(adError.fullErrorInfo)


                // 从完整错误信息中提取错误码与子错误码
                for (match in matches) {
                    val key = match.groupValues[1]
                    val value = match.groupValues[2].trim().toString()
                    // A value that does not parse as an integer is ignored; when the key appears
                    // more than once, the last parsable value wins.
                    if(key == StringDecoder.lookupKey("", "")) {
                        try {
                            errorMsg = value.toInt()
                        }catch (e: Exception) {
                        }
                    }
                    if(key == StringDecoder.lookupKey("", "")) {
                        try {
                            // The sub code is group 1 of a pattern that must match the whole
                            // value; any mismatch or parse error leaves it at 0.
                            val sub = Regex(StringDecoder.lookupKey("", "")).matchEntire(value)
                            if (sub != null) {
                                subCode = sub.groupValues[1].trim().toString().toInt()
                            }
                        }catch (e: Exception) {
                        }
                    }
                }

                // Nothing is reported when both codes are 0, so a real code of 0 cannot be told
                // apart from a missing one.
                if(errorMsg != 0||subCode != 0){
                    reportError(adNetwork,adSourceId,ecpm,errorMsg,subCode)
                    val logMsg = StringDecoder.lookupKey("", "") +
                            this@AdSourceReporter.adInfo.slotId + StringDecoder.lookupKey("", "") + adNetwork +
                            StringDecoder.lookupKey("", "") + adSourceId + StringDecoder.lookupKey("", "") + errorMsg +
                            StringDecoder.lookupKey("", "") + subCode

                    AppLogger.Logger.getLogger(StringDecoder.lookupKey("", "")).log(logMsg)
                }

            }
        }
    }

    /**
     * 从 ATAdInfo 获取 ECPM 数值。
     *
     * @param atAdInfo AnyThink 广告信息
     * @return ECPM 数值，ECPM 不大于 1.1 或信息为空时为 0
     */
    fun getEcpmValue(atAdInfo: ATAdInfo?): Number {
        // Values above 1.1 are multiplied by 10000, others become Int 0; e.g. 3.2 gives 32000.0,
        // whose toString is "32000.0", while 1.0 gives "0".
        return atAdInfo?.ecpm?.let {
            if (it > 1.1) it * 10000 else 0
        } ?: 0
    }

    /**
     * 根据广告网络名称映射到平台 ID。
     *
     * @param adNetworkName 广告网络名称
     * @return 平台 ID，未匹配时为 0
     */
    fun resolveNetworkCode(adNetworkName: String): Int {
        // Branches are compared in order and the first matching name wins; the platformId is 0
        // when no name matches or the registry returns null.
        val adapter = when (adNetworkName) {
            StringDecoder.lookupKey("", "") -> AdapterRegistry.getAdapter(1)
            StringDecoder.lookupKey("", "") -> AdapterRegistry.getAdapter(7)
            StringDecoder.lookupKey("", "") -> AdapterRegistry.getAdapter(5)
            StringDecoder.lookupKey("", "") -> AdapterRegistry.getAdapter(2)
            StringDecoder.lookupKey("", "") -> AdapterRegistry.getAdapter(3)
            StringDecoder.lookupKey("", "") -> AdapterRegistry.getAdapter(6)
            else -> null
        }
        return adapter?.platformId ?: 0
    }

    /**
     * 报告加载成功。
     *
     * 从回调映射中提取广告源 ID，构建上报数据并发送加载成功事件。
     *
     * @param atAdInfo AnyThink 广告信息
     * @param map 回调映射表
     * @param sessionId 会话 ID
     */
    open fun reportLoad(atAdInfo: ATAdInfo?, map: Map<*, *>? = null, sessionId: String?) {
        try {
            // A failed cast keeps the previous sourceId, while a null map or missing key sets it
            // to null.
            sourceId = map?.get(StringDecoder.lookupKey("", "")) as Int?
        } catch (_: Exception) { }

        val adNetwork = atAdInfo.resolveFirmId(sourceId)
        super.onLoaded(
            adNetwork,
            atAdInfo?.networkPlacementId ?: "",
            getEcpmValue(atAdInfo).toString(),
            map,
            sessionId,
        )
    }

    /**
     * 报告竞价结果。
     *
     * networkFirmId 为 46 且有扩展信息时，从扩展信息中取网络名称与广告源 ID，
     * 否则使用 sourceId 与 networkPlacementId。
     *
     * @param atAdInfo AnyThink 广告信息
     * @param sessionId 会话 ID
     */
    fun reportFilled(atAdInfo: ATAdInfo, sessionId: String?) {

        // A missing ext entry becomes the string "null" through toString before it is looked up.
        val adNetwork = if (atAdInfo.networkFirmId == 46 && atAdInfo.extInfoMap != null) {
            resolveNetworkCode(atAdInfo.extInfoMap.get(StringDecoder.lookupKey("", "")).toString())
        } else {
            atAdInfo.resolveFirmId(sourceId)
        }

        // Unlike reportLoad, a null networkPlacementId is passed through here rather than replaced
        // with an empty string.
        val adSourceId = if (atAdInfo.networkFirmId == 46 && atAdInfo.extInfoMap != null)
            atAdInfo.extInfoMap.get(StringDecoder.lookupKey("", "")).toString()
        else atAdInfo.networkPlacementId
        reportBidResult(
            adNetwork,
            adSourceId,
            getEcpmValue(atAdInfo).toString(),
            sessionId
        )


    }

    /**
     * 报告展示。
     *
     * networkFirmId 为 46 且有扩展信息时从扩展信息中取网络名称与广告源 ID，
     * 其他使用 sourceId 与 networkPlacementId。
     *
     * @param atAdInfo AnyThink 广告信息
     * @param sessionId 会话 ID
     */
    fun reportFailure(atAdInfo: ATAdInfo, sessionId: String?) {
        // Resolves network and placement exactly as reportFilled does, but reports the result
        // through onShown.
        val adNetwork = if (atAdInfo.networkFirmId == 46 && atAdInfo.extInfoMap != null) {
            resolveNetworkCode(atAdInfo.extInfoMap.get(StringDecoder.lookupKey("", "")).toString())
        } else {
            atAdInfo.resolveFirmId(sourceId)
        }
        val adSourceId = if (atAdInfo.networkFirmId == 46 && atAdInfo.extInfoMap != null) {

            atAdInfo.extInfoMap.get(StringDecoder.lookupKey("", "")).toString()
        } else {
            atAdInfo.networkPlacementId
        }
        super.onShown(
            adNetwork,
            adSourceId,
            getEcpmValue(atAdInfo).toString(),
            sessionId
        )
    }
}
