/*
 * Forwards bidding results from the anythink mediation layer to a kwad SDK ad object held in the
 * mutable ad field. The mediation layer calls notifyBidWin or notifyBidLoss. Each one rounds the
 * prices to whole units and logs when network debug logging is on. It then tests ad against a
 * fixed list of kwad ad types with safe casts and reports through the first type that matches,
 * returning at once. If nothing is reported, ad is set to null, and both methods are synchronized
 * so they never interleave on that field.
 */
package ads.bidding

import ad.detail.keys.StringDecoder
import android.util.Log
import com.anythink.core.api.ATAdConst
import com.anythink.core.api.ATBiddingNotice
import com.anythink.core.api.ATInitMediation
import com.anythink.core.api.ATSDK
import com.kwad.sdk.api.KsDrawAd
import com.kwad.sdk.api.KsFeedAd
import com.kwad.sdk.api.KsFullScreenVideoAd
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsSplashScreenAd
import com.kwad.sdk.api.model.AdExposureFailedReason

/**
 * 竞价结果通知器
 *
 * 用于处理快手广告的竞价结果通知。
 * 实现 ATBiddingNotice 接口以接收 TopOn 聚合平台的竞价回调。
 * 当广告竞价胜出或失败时，通过此类向快手 SDK 汇报竞价结果。
 *
 * 工作流程：
 * 1. AdBidNotifier 持有快手广告对象的引用
 * 2. notifyBidWin() - 通知快手 SDK 竞价成功及扣费金额
 * 3. notifyBidLoss() - 通知快手 SDK 竞价失败及失败原因
 */
class AdBidNotifier(var ad: Any?) : ATBiddingNotice {

    /**
     * The mediation layer quotes the prices passed to notifyBidWin and notifyBidLoss in this
     * currency, cents, so both methods only round them to integers without converting.
     */
    override fun getNoticePriceCurrency(): ATAdConst.CURRENCY? = ATAdConst.CURRENCY.RMB_CENT

    /**
     * 展示通知，不做处理
     */
    override fun notifyBidDisplay(isWinner: Boolean, displayPrice: Double) {
    }

    /**
     * 竞价失败通知
     *
     * 当广告在竞价中失败时调用，向快手 SDK 汇报失败原因。
     * 根据失败码映射到快手的曝光失败原因类型。
     *
     * @param lossCode   竞价失败错误码
     * @param winPrice   胜出方出价（单位：分）
     * @param extra      扩展参数，包含网络类型等信息
     */
    @Synchronized
    override fun notifyBidLoss(lossCode: String, winPrice: Double, extra: Map<String, Any>?) {
        // The network type is read from extra under a looked-up key, with -1 passed as the
        // fallback value.
        val networkType = ATInitMediation.getIntFromMap(extra, StringDecoder.lookupKey("", ""), -1)
        var networkName: String? = null
        // adnType starts as the raw network type, so values outside 1 to 4, including -1, pass
        // through the when unchanged.
        var adnType: Int = networkType
        // 将聚合平台返回的网络类型映射为快手的 adnType
        when (networkType) {
            // Mapping: 1 and 2 both become 1, 3 stays 3, and 4 becomes 2 and also sets
            // networkName; for example, a network type of 2 gives adnType 1 with networkName still
            // null.
            1, 2 -> adnType = 1
            3 -> adnType = 3
            4 -> {
                networkName = StringDecoder.lookupKey("", "")
                adnType = 2
            }
        }
        // Math.round rounds half up and returns a Long, which is narrowed to Int; for example,
        // 123.5 becomes 124 and 99.4 becomes 99.
        val winEcpm = Math.round(winPrice).toInt()

        // 构建曝光失败原因对象
        val ksNotify = AdExposureFailedReason()
        ksNotify.winEcpm = winEcpm
        // adnType and adnName are set only when known, so an unknown network leaves the reason
        // object's own defaults in place.
        if (adnType != -1) ksNotify.adnType = adnType
        if (networkName != null) ksNotify.adnName = networkName

        // 根据失败码确定上报给快手的失败原因
        val exposureFailedReason = when (lossCode) {
            // Branches are checked in order against looked-up codes. The first branch and else
            // both give 0, so an unmatched lossCode reports 0, one code reports 3 and two codes
            // report 2.
            StringDecoder.lookupKey("", "") -> 0
            StringDecoder.lookupKey("", "") -> 3
            StringDecoder.lookupKey("", ""), StringDecoder.lookupKey("", "") -> 2
            else -> 0
        }

        // The ad's simple class name is logged, or an empty string when ad is null.
        if (ATSDK.isNetworkLogDebug()) {
            Log.i(StringDecoder.lookupKey("", ""), "${ad?.javaClass?.simpleName?:""}${StringDecoder.lookupKey("", "")}$lossCode${StringDecoder.lookupKey("", "")}${winEcpm}${StringDecoder.lookupKey("", "")}$exposureFailedReason${StringDecoder.lookupKey("", "")}${adnType}${StringDecoder.lookupKey("", "")}${networkName}")
        }

        // 根据广告类型逐一尝试调用对应的 reportAdExposureFailed 方法
        // 依次尝试: 激励视频、插屏、全屏视频、Draw、信息流、原生
        // 上报成功后直接返回，均未命中时清空广告引用
        try { (ad as? KsRewardVideoAd)?.let { it.reportAdExposureFailed(exposureFailedReason, ksNotify); return } } catch (e: Throwable) {}
        // A failed cast yields null and skips its block, and an exception from the report call is
        // swallowed so the next type is tried. A return inside let exits the method, so ad is kept
        // after a successful report. There is no KsSplashScreenAd branch here, so a splash ad
        // reaches the clear below.
        try { (ad as? KsInterstitialAd)?.let { it.reportAdExposureFailed(exposureFailedReason, ksNotify); return } } catch (e: Throwable) {}
        try { (ad as? KsFullScreenVideoAd)?.let { it.reportAdExposureFailed(exposureFailedReason, ksNotify); return } } catch (e: Throwable) {}
        try { (ad as? KsDrawAd)?.let { it.reportAdExposureFailed(exposureFailedReason, ksNotify); return } } catch (e: Throwable) {}
        try { (ad as? KsFeedAd)?.let { it.reportAdExposureFailed(exposureFailedReason, ksNotify); return } } catch (e: Throwable) {}
        try { (ad as? KsNativeAd)?.let { it.reportAdExposureFailed(exposureFailedReason, ksNotify); return } } catch (e: Throwable) {}
        // This is reached when ad is null, is none of the listed types, or its report call threw.
        // After that, later notifications only log and report nothing.
        ad = null
    }

    /**
     * 竞价胜出通知
     *
     * 当广告在竞价中胜出时调用，通知快手 SDK 成交价和次高价。
     *
     * @param costPrice   成交价（单位：分）
     * @param secondPrice 次高价（单位：分）
     * @param extra       扩展参数
     */
    @Synchronized
    override fun notifyBidWin(costPrice: Double, secondPrice: Double, extra: Map<String, Any>?) {
        // The same half-up rounding applies here; for example, a cost of 150.5 gives 151 and a
        // second price of 87.6 gives 88.
        val price = Math.round(costPrice).toInt()
        val second = Math.round(secondPrice).toInt()
        if (ATSDK.isNetworkLogDebug()) {
            Log.i(StringDecoder.lookupKey("", ""), "${ad?.javaClass?.simpleName?:""}${StringDecoder.lookupKey("", "")}$price${StringDecoder.lookupKey("", "")}$second")
        }

        // 逐一尝试调用对应广告类型的 setBidEcpm 方法上报竞价结果
        // 设置实际竞得价格和出价信息
        // 依次尝试: 激励视频、插屏、全屏视频、Draw、信息流、原生、开屏
        // 上报成功后直接返回，均未命中时清空广告引用
        try {
            (ad as? KsRewardVideoAd)?.let {
                // The ad's own ecpm is logged before setBidEcpm passes it the mediation prices.
                if (ATSDK.isNetworkLogDebug()) {
                    Log.i(StringDecoder.lookupKey("", ""),
                        StringDecoder.lookupKey("", "") + it.ecpm)
                }
                // The rounded cost price is passed first and the rounded second price second.
                it.setBidEcpm(price, second)  // 上报竞价结果
                return
            }
        } catch (e: Throwable) {}
        try {
            (ad as? KsInterstitialAd)?.let {
                if (ATSDK.isNetworkLogDebug()) {
                    Log.i(StringDecoder.lookupKey("", ""),
                        StringDecoder.lookupKey("", "") + it.ecpm)
                }
                it.setBidEcpm(price, second)
                return
            }
        } catch (e: Throwable) {}
        try {
            (ad as? KsFullScreenVideoAd)?.let {
                if (ATSDK.isNetworkLogDebug()) {
                    Log.i(StringDecoder.lookupKey("", ""),
                        StringDecoder.lookupKey("", "") + it.ecpm)
                }
                it.setBidEcpm(price, second)
                return
            }
        } catch (e: Throwable) {}
        try {
            (ad as? KsDrawAd)?.let {
                if (ATSDK.isNetworkLogDebug()) {
                    Log.i(StringDecoder.lookupKey("", ""),
                        StringDecoder.lookupKey("", "") + it.ecpm)
                }
                it.setBidEcpm(price, second)
                return
            }
        } catch (e: Throwable) {}
        try {
            (ad as? KsFeedAd)?.let {
                if (ATSDK.isNetworkLogDebug()) {
                    Log.i(StringDecoder.lookupKey("", ""),
                        StringDecoder.lookupKey("", "") + it.ecpm)
                }
                it.setBidEcpm(price, second)
                return
            }
        } catch (e: Throwable) {}
        try {
            (ad as? KsNativeAd)?.let {
                if (ATSDK.isNetworkLogDebug()) {
                    Log.i(StringDecoder.lookupKey("", ""),
                        StringDecoder.lookupKey("", "") + it.ecpm)
                }
                it.setBidEcpm(price, second)
                return
            }
        } catch (e: Throwable) {}
        // Only this method tries KsSplashScreenAd, as the last type in the list.
        try {
            (ad as? KsSplashScreenAd)?.let {
                if (ATSDK.isNetworkLogDebug()) {
                    Log.i(StringDecoder.lookupKey("", ""),
                        StringDecoder.lookupKey("", "") + it.ecpm)
                }
                it.setBidEcpm(price, second)
                return
            }
        } catch (e: Throwable) {}

        // Cleared when no branch reported, with the same effect as the clear in notifyBidLoss.
        ad = null
    }
}
