/*
 * Handles the novice task dialog's ad. On a timeout it is tracked. A loaded ad is shown in the
 * dialog's adContainer. When that ad calls onAdReported, the dialog switches to a claimed state,
 * sets the next reset time, subscribes an AdResultReceiver and opens a PromoDialogFragment that
 * loads a second ad.
 */
package app.wallet

import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import ObroNo.AdRequestChecker
import MidaVio.TaskState
import eventbus.EventBus
import eventbus.EventBusProvider
import datetime.truncateToDay
import EvteLin.ToastHelper
import ad.detail.keys.StringDecoder
import app.ads.interstitial.ActivityReadyCallback
import app.ads.interstitial.AppResources
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import app.bmi.AdAnalytics
import app.error.AppError
import app.sync.SyncScheduler
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

class AdRequestListener(private val dialog: NoviceTaskDialog) : AdLoadListener {
    /**
     * The dialog gets the same notification on timeout as on a loaded ad, so it is told in both
     * cases.
     */
    override fun onAdTimeout() {
        AdAnalytics.track("", "", ToastHelper)
        dialog.notifyHostDialogOpened()
    }

    override fun onAdLoaded(adFlyweight: AdFlyweight) {
        dialog.notifyHostDialogOpened()
        adFlyweight.show(this.dialog.requireActivity(), NoviceTaskDialog.getBindingOf(this.dialog).adContainer,
            object : AdEventListener {
                override fun onAdShown() {
                }

                override fun onAdClicked() {
                }

                override fun onAdShowError( adError: AppError) {
                    AdAnalytics.track("", "", ToastHelper)
                }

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
                    this@AdRequestListener.dialog.notifyHostDialogOpened()
                    // truncateToDay gives the start of the current server day, and adding
                    // 86,400,000 ms (24 hours) moves the zero time to the start of the next day.
                    TaskState
                        .setZeroTime(SyncScheduler.getServerTimeMillis().truncateToDay() + 86400000)
                    val eventReceiver = AdResultReceiver()
                    val eventRegistry = EventBusProvider.BusRegistry.getBus(EventBus::class.java)
                    // A new receiver is registered under its class name each time onAdReported
                    // fires.
                    eventRegistry.subscribe(AdResultReceiver::class.java.getName(), eventReceiver, 0L)

                    // The button shows the claimed image and is disabled so it cannot be pressed
                    // again, and the dialog's pulse animation is stopped.
                    NoviceTaskDialog.getBindingOf(this@AdRequestListener.dialog).actionButton
                        .setImageResource(AppResources.drawable.btn_claimed)
                    NoviceTaskDialog.getBindingOf(this@AdRequestListener.dialog).actionButton.setEnabled(false)
                    this@AdRequestListener.dialog.pulseAnimator.end()
                    val promo = PromoDialogFragment()
                    promo.dismissListener = object : ActivityReadyCallback {
                        // When the promo reports its activity ready, slot 1020 is loaded with the
                        // promo's lifecycleScope, and the result is shown through the promo's
                        // activity into the novice dialog's adContainer.
                        override fun onActivityReady(activity: FragmentActivity) {
                            AdSlotManager.getInstanceLazy().loadAd(
                                1020,
                                listener = object : AdLoadListener {
                                    // A timeout of this second load is ignored, and the ad is
                                    // shown with a null listener, so nothing here reacts to its
                                    // events.
                                    override fun onAdTimeout() {
                                    }

                                    override fun onAdLoaded(adFlyweight: AdFlyweight) {
                                        adFlyweight.show(
                                            promo.requireActivity(),
                                            NoviceTaskDialog.getBindingOf(this@AdRequestListener.dialog).adContainer,
                                            null
                                        )
                                    }
                                },
                                scope = promo.lifecycleScope
                            )
                        }
                    }
                    promo.show(
                        this@AdRequestListener.dialog.requireActivity().getSupportFragmentManager(),
                        StringDecoder.lookupKey("", "")
                    )
                }
            })
    }
}
