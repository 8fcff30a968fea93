/*
 * Loads the slot's ad through AdSlotManager and shows it over the current activity's decor view.
 * Only onAdReported reaches the caller, by running the callback, and every other event is ignored.
 */
package app.ads

import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import android.view.ViewGroup
import app.ads.interstitial.ActivityTracker
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import app.error.AppError
import kotlinx.coroutines.CoroutineScope

/** Plays a reward video over the current screen and runs the callback once its reward is reported. */
class AdAudit {

    fun showAdReward(slotId: Int, callback: () -> Unit, scope: CoroutineScope) {
        AdSlotManager.instance.loadAd(slotId, listener = object : AdLoadListener {
            override fun onAdLoaded(adFlyweight: AdFlyweight) {
                // With no current activity, the loaded ad is dropped unshown and the callback
                // never runs.
                val activity = ActivityTracker.instance.currentActivity ?: return
                adFlyweight.show(activity, activity.window.decorView as ViewGroup, object : AdEventListener {
                    override fun onAdShown() {}
                    override fun onAdClicked() {}
                    override fun onAdShowError(adError: AppError) {}
                    override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) =
                        callback()
                })
            }

            // A timeout also ends without running the callback.
            override fun onAdTimeout() {}
        }, scope = scope)
    }

    /**
     * Lets a slot be prepared before showAdReward asks for it.
     */
    fun preloadAd(slotId: Int) = AdSlotManager.instance.prepareAd(slotId)

    companion object {
        val instance = AdAudit()
    }
}
