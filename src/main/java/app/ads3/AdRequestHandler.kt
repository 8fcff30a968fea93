/*
 * Shows a loaded ad inside the fragment's ad container and hides that container again when showing
 * fails or the ad is reported. The container is made visible before show is called, so the ad has
 * a visible place to render into. A new event listener is built for each load, and it collapses
 * the container afterwards.
 */
package app.ads3

import androidx.fragment.app.FragmentActivity
import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import ObroNo.AdRequestChecker
import app.ads.load.AdLoadListener
import app.error.AppError
import extensions.setGone
import extensions.setVisible

class AdRequestHandler(private val fragment: PrizeWheelFragment) : AdLoadListener {
        override fun onAdLoaded(adFlyweight: AdFlyweight) {
            fragment.binding.adContainer.setVisible()
            // requireActivity throws if the fragment is detached, so this callback must arrive
            // while the fragment is attached.
            val activity: FragmentActivity = fragment.requireActivity()
            val container = fragment.binding.adContainer
            val eventListener = object : AdEventListener {
                override fun onAdShown() {}
                override fun onAdShowError(adError: AppError) {
                    fragment.binding.adContainer.setGone()
                }

                override fun onAdClicked() {}
                override fun onAdReported(
                    uuid: String,
                    slotId: Int,
                    platformId: Int,
                    adId: String,
                    price: Long,
                    adActivityTime: Long,
                    requestId: String
                ) {
                    // Only uuid, adId and requestId are forwarded; the slot, platform, price and
                    // activity-time values received here are not passed on.
                    AdRequestChecker.requireParams(
                        "",
                        "",
                        uuid,
                        "",
                        "",
                        adId,
                        "",
                        "",
                        requestId
                    )
                    fragment.binding.adContainer.setGone()
                }
            }
            adFlyweight.show(activity, container, eventListener)
        }

        override fun onAdTimeout() {}
    }
