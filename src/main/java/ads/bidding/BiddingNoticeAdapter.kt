/*
 * Forwards bidding results from the mediation SDK to a held interstitial ad object. The loss and
 * win callbacks each build a small map with keys from StringDecoder. When network debug logging is
 * on they log it, then pass it to the ad's loss or win notification. The ad reference is shared
 * state: a completed send keeps it, while a wrong type or any thrown error sets it to null.
 */
package ads.bidding

import ad.detail.keys.StringDecoder
import android.util.Log
import com.anythink.core.api.ATAdConst
import com.anythink.core.api.ATBiddingNotice
import com.anythink.core.api.ATInitMediation
import com.anythink.core.api.ATSDK

/**
 * Anythink 的 ATBiddingNotice 实现：把竞价胜负结果转发给广点通的 UnifiedInterstitialAD。
 *   - notifyBidLoss: 整理成交价、竞败原因等参数后调用 sendLossNotification()
 *   - notifyBidWin: 整理第二价格与广告 eCPM 后调用 sendWinNotification()
 * 广告对象不是 UnifiedInterstitialAD 或通知失败时，清空持有的广告对象。
 */
class BiddingNoticeAdapter(var adObject: Any?) : ATBiddingNotice {
    override fun getNoticePriceCurrency(): ATAdConst.CURRENCY {
        // 币种设为人民币分
        return ATAdConst.CURRENCY.RMB_CENT
    }

    override fun notifyBidLoss(lossCode: String, winPrice: Double, extra: Map<String,Any?>?) {
        // Turns the loss code into a number: two decoded codes give 1, a third gives 2, and any
        // other string gives 10001.
        val lossReason: Int = when (lossCode) {
            StringDecoder.lookupKey("", ""), StringDecoder.lookupKey("", "") -> 1
            StringDecoder.lookupKey("", "") -> 2
            else -> 10001
        }

        val customParams = java.util.HashMap<String, Any>(4)
        // Rounds to the nearest whole value before narrowing to Int, so a winning price of 12.5 is
        // sent as 13.
        customParams[StringDecoder.lookupKey("", "")] = java.lang.Math.round(winPrice).toInt()
        customParams[StringDecoder.lookupKey("", "")] = lossReason

        // A failure while reading extra is ignored, so the loss is still sent without this
        // optional entry.
        try {
            // Gives -1 when the key is missing, and -1 means no entry is added below.
            var mappedCode = ATInitMediation.getIntFromMap(extra, StringDecoder.lookupKey("", ""), -1)

            // 2 与 4 互换，其余取值原样上报
            when (mappedCode) {
                1 -> mappedCode = 1
                2 -> mappedCode = 4
                3 -> mappedCode = 3
                4 -> mappedCode = 2
            }

            if (mappedCode != -1) {
                customParams[StringDecoder.lookupKey("", "")] = mappedCode
            }

        } catch (ignored: Throwable) {
        }

        if (ATSDK.isNetworkLogDebug()) {
            Log.i(
                StringDecoder.lookupKey("", ""),
                """
     ${adObject ?: ""}${StringDecoder.lookupKey("", "")}$lossCode${StringDecoder.lookupKey("", "")}$lossReason
     $customParams
     """.trimIndent()
            )
        }

        try {
            // A completed send returns early and keeps the ad reference; an exception falls
            // through to the clearing below.
            if (adObject is com.qq.e.ads.interstitial2.UnifiedInterstitialAD) {
                val ad = adObject as com.qq.e.ads.interstitial2.UnifiedInterstitialAD?
                ad!!.sendLossNotification(customParams)
                return
            }
        } catch (ignored: Throwable) {
        }

        // Reached when the object is not a UnifiedInterstitialAD or the send threw, so later calls
        // on this adapter see null and send nothing.
        adObject = null

    }

    override fun notifyBidWin(costPrice: Double, secondPrice: Double, extra: Map<String,Any?>?) {
        val customParams = java.util.HashMap<String, Any>(4)
        customParams[StringDecoder.lookupKey("", "")] = java.lang.Math.round(secondPrice).toInt()

        try {
            if (adObject is com.qq.e.ads.interstitial2.UnifiedInterstitialAD) {
                // The ad's own eCPM goes in beside the rounded second price.
                val ad = adObject as com.qq.e.ads.interstitial2.UnifiedInterstitialAD?
                customParams[StringDecoder.lookupKey("", "")] = ad!!.getECPM()
                if (ATSDK.isNetworkLogDebug()) {
                    Log.i(
                        StringDecoder.lookupKey("", ""),
                        "${adObject ?: ""}${StringDecoder.lookupKey("", "")}$customParams"
                    )
                }
                ad!!.sendWinNotification(customParams)
                return
            }
        } catch (ignored: Throwable) {
        }

        // As on the loss path, only a completed win notification keeps the ad reference.
        adObject = null

    }

    override fun notifyBidDisplay(isWinner: Boolean, displayPrice: Double) {

    }
}
