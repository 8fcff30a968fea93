/*
 * Handles ad load results for a NoviceTaskDialog. A loaded ad is shown only while the dialog still
 * has an activity. Its report callback validates the ad identifiers, notifies the dialog, shows a
 * hint, starts a task with an AdEvent built from the report and schedules a RewardEventHandler.
 * Show errors only log analytics, and a timeout also notifies the dialog.
 */
package app.wallet

import ObroNo.AdFlyweight
import ObroNo.AdRequestChecker
import ObroNo.AdEventListener as AdRewardCallback
import app.ads.load.AdLoadListener as AdLoadCallback
import app.error.AppError
import eventbus.EventBus
import eventbus.EventBusProvider as EventBuses
import app.model.AdEvent
import MidaVio.TaskManager
import ad.detail.keys.StringDecoder
import EvteLin.ToastHelper
import app.bmi.AdAnalytics

// === Ad load handler ===

class AdLoadHandler(private val outer: NoviceTaskDialog) : AdLoadCallback {
    override fun onAdLoaded(adFlyweight: AdFlyweight) {
        // The dialog is notified before the attachment check, so this happens even when the ad is
        // never shown.
        outer.notifyHostDialogOpened()
        // requireActivity would throw while the dialog is detached, so a load that arrives late is
        // dropped here.
        if (outer.activity != null) {
            val activity = outer.requireActivity()
            val container = NoviceTaskDialog.getBindingOf(outer).adContainer
            adFlyweight.showIn(activity, container, object : AdRewardCallback {
                override fun onAdShown() {}
                override fun onAdClicked() {}

                override fun onAdShowError(adError: AppError) {
                    AdAnalytics.logEvent("", "", ToastHelper)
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

                    outer.notifyHostDialogOpened()

                    outer.showHint(StringDecoder.lookupKey("", ""))

                    TaskManager.instance.startTaskAt(
                        StringDecoder.lookupKey("", ""),
                        AdEvent(
                            uuid,
                            slotId,
                            platformId,
                            adId,
                            price,
                            adActivityTime
                        )
                    )

                    // Runs last, with zero delay, keyed by the handler's class name.
                    EventBuses.get<EventBus>(EventBus::class.java).schedule(RewardEventHandler::class.java.name, RewardEventHandler(), 0L)
                }
            })
        }
    }

    override fun onAdTimeout() {
        AdAnalytics.logEvent("", "", ToastHelper)
        outer.notifyHostDialogOpened()
    }
}
