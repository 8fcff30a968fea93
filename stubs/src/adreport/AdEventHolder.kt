// Stand-in for the tracking SDK's ad event reporter (outside code that can't be had): records each ad action,
// result, model and load it is sent (see app.sdk.tracking.AdManager.getEvents).
package adreport

import adevent.AdActionType
import app.sdk.tracking.AdManager

object AdEventHolder {
    @JvmField
    val adEventReporter = lazy { Reporter() }

    class Reporter internal constructor() {
        fun reportAdAction(
            actionType: AdActionType, uuid: String, slotId: Int, adType: Int, platformId: Int, platformAdId: String,
            waterfallId: Int, waterfallAdId: String, price: Int, result: Int, timeLength: Long, reqId: String,
        ) = AdManager.record(
            "adAction", actionType, uuid, slotId, adType, platformId, platformAdId,
            waterfallId, waterfallAdId, price, result, timeLength, reqId,
        )

        fun reportAdResult(
            uuid: String, slotId: Int, adType: Int, platformId: Int, platformAdId: String,
            price: Int, errorCode: Int, psExpCode: Int,
        ) = AdManager.record("adResult", uuid, slotId, adType, platformId, platformAdId, price, errorCode, psExpCode)

        fun reportAdModel(
            uuid: String, slotId: Int, adType: Int, platformId: Int, platformAdId: String,
            waterfallId: Int, waterfallAdId: String, price: Int, modelId: Int, content: String,
        ) = AdManager.record(
            "adModel", uuid, slotId, adType, platformId, platformAdId, waterfallId, waterfallAdId, price, modelId, content,
        )

        fun reportAdLoad(slotId: Int, platformId: Int, platformAdId: String, price: Int) =
            AdManager.record("adLoad", slotId, platformId, platformAdId, price)
    }
}
