/*
 * Base AdEventListener whose show, click and error callbacks do nothing, so subclasses override
 * only what they need.
 */
package ObroNo

import app.error.AppError

/**
 * 默认广告事件监听
 */
open class DefaultAdListener : AdEventListener {

    override fun onAdShown() = Unit

    override fun onAdClicked() = Unit

    override fun onAdShowError(adError: AppError) = Unit

    override fun onAdReported(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String
    ) {
        // Only uuid, adId and requestId are forwarded, in the third, sixth and ninth positions;
        // slot, platform, price and time are ignored.
        AdRequestChecker.requireParams(
            "",
            "",
            uuid,
            "",
            "",
            adId,
            "",
            "",
            requestId
        )
    }
}
