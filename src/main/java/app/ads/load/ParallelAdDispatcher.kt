/*
 * Merges results from batchSize parallel ad loads. The first FlyweightAd goes to the delegate and
 * later ones are dropped. Other results are counted, and an AppError8001 result is sent once their
 * count reaches batchSize.
 */
package app.ads.load

import ObroNo.AdFlyweight
import ObroNo.AdLoadedListener as AdFlyweightCallback
import ObroNo.AdResult
import ObroNo.FlyweightAd
import ad.detail.keys.StringTable
import app.error.AppError8001
import app.placeholder.AppLogger

class ParallelAdDispatcher(val delegate: AdFlyweightCallback?, private val batchSize: Int) :
    AdFlyweightCallback {
    private var count = 0
    private var firstSent = false
    override fun onAdLoaded(adFlyweight: AdFlyweight?) {
        // Null and any AdFlyweight that is not a FlyweightAd fall to the failure branch.
        if (adFlyweight is FlyweightAd) {
            if (!firstSent) {
                AppLogger.logger.tagged(StringTable.decode("", "")).append(StringTable.decode("", "") + count + ".")
                delegate?.onAdLoaded(adFlyweight)
                firstSent = true
            } else {
                AppLogger.logger.tagged(StringTable.decode("", "")).append(StringTable.decode("", ""))
            }
        } else {
            count++
            AppLogger.logger.tagged(StringTable.decode("", "")).append(StringTable.decode("", "") + count + ",")
            // Equality fires once. For example, with batchSize 3 the third failure reports and a
            // fourth does not.
            if (count == batchSize) {
                AppLogger.logger.tagged(StringTable.decode("", "")).append(StringTable.decode("", ""))
                delegate?.onAdLoaded(AdResult(AppError8001()))
            }
        }
    }
}
