/*
 * Reacts to ad events for a sign-in fragment. A click is tracked and the host is notified. After
 * ten seconds, if slot 1020 allows it, another ad is loaded and shown in the fragment's banner. A
 * shown ad is tracked as a page view, and show errors are ignored. A report checks its parameters,
 * raises the reward count, then sends an AdEvent to the server manager under a key chosen by
 * combined price and starts a local task. Every coroutine runs in the fragment's lifecycleScope,
 * so it ends with the fragment.
 */
package app.ads2

import app.ads.interstitial.ActivityTracker
import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import ObroNo.AdRequestChecker
import app.analytics.EventTracker
import androidx.lifecycle.lifecycleScope
import app.error.AppError
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.model.AdEvent
import ad.bid.FirstTaskHelper
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import ad.detail.keys.StringDecoder
import MidaVio.TaskManager
import MidaVio.TaskState

class AdLoadCallback(private val fragment: SignInFragment) : AdEventListener {

    override fun onAdClicked() {
        EventTracker.trackTiming(StringDecoder.lookupKey("", ""))
        fragment.notifyHostPrimary()
        fragment.lifecycleScope.launch {
            // Wait before preloading the next ad for slot 1020
            delay(10000L)
            // The slot is asked first, with zeros for its other two arguments, so no load starts
            // when it refuses.
            if (AdSlotManager.getInstance().canShow(1020, 0, 0)) {
                // The two arguments after the slot id keep their defaults
                AdSlotManager.getInstance().loadAd(
                    1020,
                    listener = object : AdLoadListener {
                        override fun onAdLoaded(adFlyweight: AdFlyweight) {
                            // The ad is shown only while some activity is tracked; otherwise the
                            // loaded ad is dropped unshown.
                            ActivityTracker.getInstanceLazy().currentActivity?.let { activity ->
                                adFlyweight.show(activity, fragment.binding.adBanner, null)
                            }
                        }
                        // A timeout does nothing, so no retry follows.
                        override fun onAdTimeout() {}
                    },
                    scope = fragment.lifecycleScope
                )
            }
        }
    }
    override fun onAdShown() {
        EventTracker.trackPageView(StringDecoder.lookupKey("", ""))
    }

    override fun onAdShowError(adError: AppError) {
    }

    override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
        AdRequestChecker.requireParams("", "", uuid, "", "", adId, "", "", requestId)
        TaskState.instance.incrementRewardCount()
        // The block waits until the fragment is resumed, so neither task starts while it is in the
        // background.
        fragment.lifecycleScope.launchWhenResumed {
            val record = FirstTaskHelper.getCachedRecord()
            // A missing cached record counts as zero; price 2,000,000 plus a cached 1,500,000
            // gives 3,500,000, above the threshold, while 2,000,000 alone stays below.
            val totalSpent = price + (record?.price ?: 0)
            // The event key depends on whether the combined price passes the threshold
            val taskKey = if (totalSpent > 3_000_000L)
                StringDecoder.lookupKey("", "")
            else
                StringDecoder.lookupKey("", "")
            TaskState.instance.serverManager.startTaskAt(taskKey, AdEvent(uuid, slotId, platformId, adId, price, adActivityTime))
            TaskManager.startTask(TaskState.instance.localManager, StringDecoder.lookupKey("", ""))
        }
    }
}
