package wallet

import EvteLin.ToastHelper
import eventbus.EventBus
import eventbus.EventBusProvider
import android.animation.ValueAnimator
import androidx.fragment.app.FragmentActivity
import lifecycle.ActivityReadyListener
import app.ads.load.AdLoadListener
import app.bmi.AdAnalytics
import app.error.AppError as AdError
import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import ObroNo.AdRequestChecker
import kotlinx.coroutines.delay

class WithdrawActivity {
    private suspend fun delayedAnimatorStart(coin: ValueAnimator) {
        delay(500L)
        coin.start()
    }

    class AdLoadCallback(
        val activity: WithdrawActivity,
        val state: WithdrawState
    ) : AdLoadListener {
        override fun onAdLoaded(adFlyweight: AdFlyweight) {
            activity.binding.layout.also { container ->
                adFlyweight.show(activity, container, AdShowListener(activity, state))
            }
        }

        override fun onAdTimeout() {
            activity.dismissHintDialog()
            AdAnalytics.report("", "", ToastHelper)
        }

        // Ad event callback for the displayed ad.
        class AdShowListener(
            val activity: WithdrawActivity,
            val state: WithdrawState
        ) : AdEventListener {
            override fun onAdClicked() {}
            override fun onAdShown() {}
            override fun onAdShowError(adError: AdError) {
                activity.dismissHintDialog()
                AdAnalytics.report("", "", ToastHelper)
            }

            /** Reports the shown ad and hands the state on to the presenter. */
            override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
                AdRequestChecker.requireParams("", "", uuid, "", "",
                    adId, "", "", requestId)
                activity.presenter.guideDismissed(state, activity)
            }
        }
    }

    /** Register the Coin domain object to EventBus (once Activity is ready). */
    class AdRegistrationCallback(
        val state: WithdrawState
    ) : ActivityReadyListener {
        override fun onActivityReady(activity: FragmentActivity) {
            val coin = Coin(state.coin)
            EventBusProvider.get(EventBus::class.java)
                .register(Coin::class.java.name, coin, 0L)
        }
    }
}
