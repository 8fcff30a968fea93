package ad.bid

import app.ads.interstitial.AppRoot.AppResources

data class ReceiveRecord(
    var avater: Int = AppResources.AVATAR,
    var receiveTime: String = "",
    var receiveAmount: String = ""
)
