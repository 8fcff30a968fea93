/*
 * Mutable entry holding an avatar resource, receive time and amount.
 */
package ad.bid

import app.ads.interstitial.AppResources

data class ReceiveRecord(
    var avater: Int = AppResources.AVATAR,
    var receiveTime: String = "",
    var receiveAmount: String = ""
)
