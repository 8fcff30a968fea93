/*
 * Reports the outcome of an ad load: ready, or an AppError.
 */
package ObroNo

import app.error.AppError

/**
 * 广告加载回调接口
 */
interface AdLoadCallback {
    fun onAdReady()
    fun onAdError(adError: AppError)
}
