/*
 * Shows one ad in a container beneath a status-bar strip and offers four buttons, each of which
 * logs a click and then closes the screen. initView colours the status bar and moves the strip
 * below it. It registers this activity as the click listener for all four buttons, logs a page
 * view and requests the ad for slot 1020. Once the ad loads, it is shown in adContainer and its
 * events go to EventTracker. Every tracked name is getScreenName() plus a decoded suffix.
 */
package app.appinfo

import android.graphics.Color
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import ad.detail.keys.StringTable
import app.ads.interstitial.BaseHintActivity
import app.ads.interstitial.StringViewModel
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import ObroNo.AdRequestChecker
import app.analytics.EventTracker
import app.databinding.AdSplashBinding
import WelteTec.DialogHelper
import app.error.AppError
import EvteLin.AppUtils
import app.view.WindowUtils

class AdSplashActivity : BaseHintActivity(), View.OnClickListener {

    /**
     * The viewModels delegate creates the model on first access and keeps it for this activity;
     * presenter hands out this same instance.
     */
    private val viewModel by viewModels<StringViewModel>()
    /**
     * SYNCHRONIZED lazy inflates the layout once on first read, so every access through binding
     * sees the same views.
     */
    private val viewBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AdSplashBinding.inflate(layoutInflater)
    }

    /**
     * Decoded again on each call and used as the prefix of every event name this screen tracks.
     */
    override fun getScreenName(): String =
        StringTable.decode("", "")

    override val presenter: StringViewModel get() {
        return viewModel
    }

    override val binding: AdSplashBinding get() {
        return viewBinding
    }

    override fun initView() {

        // The top margin matches the system status bar height, so the statusBar view sits just
        // below the system bar instead of under it.
        WindowUtils.setStatusBarColor(this, Color.parseColor(StringTable.decode("", "")), true)
        ( binding.statusBar.layoutParams as ConstraintLayout.LayoutParams ).setMargins(
            0,
            WindowUtils.getStatusBarHeight(this),
            0,
            0
        )
        // Called after the margin change so the new layout params take effect.
        binding.statusBar.refresh()

        // All four buttons share this activity as listener, and onClick tells them apart by
        // comparing the clicked view.
        binding.btnBack.setOnClickListener(this)
        binding.btnNotice.setOnClickListener(this)
        binding.btnClose.setOnClickListener(this)
        binding.btnSettings.setOnClickListener(this)

        EventTracker.shared.trackPageView(getScreenName() + StringTable.decode("", ""))

        // lifecycleScope is passed as the scope, and Android cancels it when the activity is
        // destroyed.
        AdSlotManager.getInstanceLazy().loadAd(
            slotId = 1020,
            listener = object : AdLoadListener {
                override fun onAdLoaded(adFlyweight: AdFlyweight) {
                    EventTracker.shared.trackAdLoaded(getScreenName() + StringTable.decode("", ""))
                    // The loaded ad is rendered into adContainer, and its shown, clicked, error
                    // and report callbacks are logged under this screen's name.
                    val layout = binding.adContainer
                    adFlyweight.show(
                        this@AdSplashActivity,
                        layout,
                        object : AdEventListener {
                            override fun onAdShown() {
                                EventTracker.shared.trackAdShown(getScreenName() + StringTable.decode("", ""))
                            }

                            override fun onAdClicked() {
                                EventTracker.shared.trackAdClicked(getScreenName() + StringTable.decode("", ""))
                            }

                            override fun onAdShowError(error: AppError) {
                                EventTracker.shared.trackAdClicked(getScreenName() + StringTable.decode("", ""))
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
                                // The report's ids go through AdRequestChecker first, so
                                // trackAdReported runs only after requireParams returns.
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
                                EventTracker.shared.trackAdReported(getScreenName() + StringTable.decode("", ""))
                            }
                        }
                    )
                }

                override fun onAdTimeout() {
                    EventTracker.shared.trackAdLoaded(getScreenName() + StringTable.decode("", ""))
                }
            },
            scope = lifecycleScope
        )
    }

    /**
     * A null view or any view other than the four buttons matches no branch and does nothing.
     */
    override fun onClick(v: View?) {
        if ( v == binding.btnBack ) {
            EventTracker.shared.trackButtonClick(getScreenName() + StringTable.decode("", ""))
            finish()
        }


        else if( v == binding.btnNotice ) {
            DialogHelper.showNotice(this)
            EventTracker.shared.trackButtonClick(getScreenName() + StringTable.decode("", ""))
            finish()
        }

        else if( v == binding.btnClose ) {
            EventTracker.shared.trackButtonClick(getScreenName() + StringTable.decode("", ""))
            finish()
        }

        else if( v == binding.btnSettings ) {
            EventTracker.shared.trackButtonClick(getScreenName() + StringTable.decode("", ""))
            // The settings page is opened while this activity is still running, and the activity
            // finishes afterwards.
            AppUtils.openOwnAppSettings(this)
            finish()
        }


    }

}
