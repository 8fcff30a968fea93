package app.ads2

import android.animation.ValueAnimator
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import interstitial.ActivityReadyListener
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import app.bmi.AdAnalytics
import app.error.AppError
import app.luckydraw.WithdrawDialog
import app.sync.SyncScheduler
import app.wallet.PromoDialogFragment
import ad.detail.keys.StringDecoder
import calendar.CalendarHelper
import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import ObroNo.AdRequestChecker
import MidaVio.TaskState
import datetime.truncateToHour
import EvteLin.ToastHelper
import extensions.setGone
import extensions.setVisible
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class SignInFragment : Fragment() {

    // =========================================================================
    // ANIMATED TEXT UPDATER
    // =========================================================================

    private class AnimatedTextUpdater(
        private val view: TextView,
        private val pattern: String
    ) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animator: ValueAnimator) {
            view.text = java.lang
                .String
                .format(pattern, animator.animatedValue)
        }
    }

    // =========================================================================
    // TICKER FLOW COLLECTOR
    // =========================================================================

    /** Shows the claim button or the locked banner depending on the stored zero time. */
    private inner class ExpiryFlowCollector : FlowCollector<Int> {

        override suspend fun emit(ms: Int) {
            if (TaskState.getZeroTime() != SyncScheduler.serverTimeMillis.truncateToHour() + 24 * 60 * 60 * 1000) {
                binding.rewardBadge.setGone()
                binding.claimButton.setGone()
                binding.lockedBanner.setVisible()
            } else {
                binding.rewardBadge.setGone()
                binding.claimButton.setVisible()
                binding.lockedBanner.setGone()
            }
        }
    }

    // =========================================================================
    // AD DISPLAY LISTENER
    // =========================================================================

    /** Shows a loaded ad in the banner, or logs and notifies the host when none arrives. */
    private inner class AdDisplayListener : AdLoadListener {

        override fun onAdLoaded(ad: AdFlyweight) {
            notifyHostPrimary()
            ad.show(requireActivity(), binding.adBanner, RewardEventListener())
        }

        override fun onAdTimeout() {
            AdAnalytics.logEvent("","", ToastHelper)
            notifyHostPrimary()
        }

        /** Inner-inner listener for tracking ad reported events. */
        private inner class RewardEventListener : AdEventListener {
            override fun onAdShown() {}
            override fun onAdClicked() {}

            override fun onAdShowError(error: AppError) {
                AdAnalytics.logEvent("","", ToastHelper)
            }

            override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
                AdRequestChecker.requireParams("", "", uuid, "", "", adId, "", "", requestId)
                notifyHostPrimary()
                TaskState.setZeroTime(SyncScheduler.serverTimeMillis.truncateToHour() + 24 * 60 * 60 * 1000)
                binding.rewardBadge.setGone()
                binding.claimButton.setVisible()
                binding.lockedBanner.setGone()
                val success = PromoDialogFragment()
                success.dismissListener = PromoDismissTrigger(success)
                success.show(requireActivity().supportFragmentManager, StringDecoder.lookupKey("",""))
            }

            /** Loads the modal ad once the promo dialog reports its activity. */
            private inner class PromoDismissTrigger(private val dialog: PromoDialogFragment) : ActivityReadyListener {
                override fun onActivityReady(activity: FragmentActivity) {
                    AdSlotManager.instance.loadModalAd(
                        1020,
                        listener = PromoAdListener(),
                        scope = dialog.lifecycleScope
                    )
                }

                /** Shows the modal ad in the banner using the dialog's activity. */
                private inner class PromoAdListener : AdLoadListener {
                    override fun onAdLoaded(ad: AdFlyweight) {
                        ad.show(dialog.requireActivity(), binding.adBanner, null)
                    }

                    override fun onAdTimeout() {}
                }
            }
        }
    }

    // =========================================================================
    // PRIVATE HELPERS
    // =========================================================================

    /**
     * Shows the withdraw dialog after a short delay.
     */
    private suspend fun delayedDialogShower() {
        delay(300)
        WithdrawDialog.show(requireActivity().supportFragmentManager)
    }

    /** Passes the current activity, if any, to the calendar helper. */
    private suspend fun activityRefreshLambda() {
        CalendarHelper.scheduleReminders(activity, true)
    }

}
