/*
 * Shows a loaded ad inside the reward dialog once its fragment is resumed, and plays the coin
 * animation for the task's reward when the ad reports an impression. Clicks, show events, show
 * errors and load timeouts are ignored.
 */
package app.coinreward

import androidx.lifecycle.lifecycleScope
import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import ObroNo.AdRequestChecker
import app.ads.load.AdLoadListener
import app.error.AppError
import app.task.TaskRewardRecord

class AdReadyCallback(
    private val fragment: RewardDialogFragment2,
    private val taskCompletedMessage: TaskRewardRecord
) : AdLoadListener {

    override fun onAdLoaded(adFlyweight: AdFlyweight) {
        // launchWhenResumed suspends the block until the fragment is resumed, so the ad is never
        // shown while the dialog is paused.
        fragment.lifecycleScope.launchWhenResumed {
            // If the fragment is detached, there is no activity, so the ad is skipped and no coins
            // are animated.
            val currentActivity = fragment.activity ?: return@launchWhenResumed

            adFlyweight.show(
                currentActivity,
                fragment.binding.rootLayout,
                object : AdEventListener {
                    override fun onAdReported(
                        uuid: String,
                        slotId: Int,
                        platformId: Int,
                        adId: String,
                        price: Long,
                        adActivityTime: Long,
                        requestId: String
                    ) {
                        AdRequestChecker.requireParams("", "", uuid, "", "", adId, "", "", requestId)
                        // This report is the only place the coin animation starts, so a failed or
                        // timed-out ad gives no animation.
                        fragment.showCoinsAnimation(taskCompletedMessage.reward)
                    }

                    override fun onAdClicked() {
                        // No action
                    }

                    override fun onAdShown() {
                        // No action
                    }

                    override fun onAdShowError(adError: AppError) {
                        // No action
                    }
                }
            )
        }
    }

    override fun onAdTimeout() {
        // No action
    }
}
