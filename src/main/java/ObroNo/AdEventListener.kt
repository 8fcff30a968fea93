/*
 * Listener whose methods all default to doing nothing; onAdShown, onAdShowError and onAdReported
 * forward to onAdShow, onAdError and onAdReward, so an implementer receives those events whichever
 * name it overrides.
 */
package ObroNo

import app.error.AppError

/**
 * 广告事件监听器接口
 */
interface AdEventListener {
    /**
     * 广告展示
     */
    fun onAdShown() = onAdShow()

    /**
     * 广告点击
     */
    fun onAdClicked() {}

    /**
     * 广告展示失败
     */
    fun onAdShowError(adError: AppError) = onAdError(adError)

    /**
     * 广告数据上报
     */
    fun onAdReported(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String
    ) = onAdReward(uuid, slotId, platformId, adId, price, adActivityTime, requestId)

    // The same events under the names that BankWalletActivity's listeners override
    fun onAdShow() {}
    fun onAdClose() {}
    fun onAdError(adError: AppError) {}
    /**
     * Receives the seven reporting values in the order onAdReported was given them.
     */
    fun onAdReward(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {}
}
