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
import app.ads.show.AdEventListener
import app.ads.show.AdFlyweight
import ObroNo.AdRequestChecker
import app.analytics.EventTracker
import app.databinding.AdSplashBinding
import WelteTec.DialogHelper
import app.error.AppError
import EvteLin.AppUtils
import app.view.WindowUtils

class AdSplashActivity : BaseHintActivity(), View.OnClickListener {

    private val viewModel by viewModels<StringViewModel>()
    private val viewBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AdSplashBinding.inflate(layoutInflater)
    }

    override val screenName: String
        get() = StringTable.decode("", "")

    override fun getPresenter(): StringViewModel {
        return viewModel
    }

    override fun getBinding(): AdSplashBinding {
        return viewBinding
    }

    override fun initView() {

        WindowUtils.setStatusBarColor(this, Color.parseColor(StringTable.decode("", "")), true)
        ( getBinding().statusBar.layoutParams as ConstraintLayout.LayoutParams ).setMargins(
            0,
            WindowUtils.getStatusBarHeight(this),
            0,
            0
        )
        getBinding().statusBar.setup()

        getBinding().btnBack.setOnClickListener(this)
        getBinding().btnNotice.setOnClickListener(this)
        getBinding().btnClose.setOnClickListener(this)
        getBinding().btnSettings.setOnClickListener(this)

        EventTracker.shared.trackPageView(screenName + StringTable.decode("", ""))

        AdSlotManager.getInstanceLazy().loadAd(
            slotId = 1020,
            listener = object : AdLoadListener {
                override fun onAdLoaded(adFlyweight: AdFlyweight) {
                    EventTracker.shared.trackAdLoaded(screenName + StringTable.decode("", ""))
                    val layout = getBinding().adContainer
                    adFlyweight.show(
                        this@AdSplashActivity,
                        layout,
                        object : AdEventListener {
                            override fun onAdShown() {
                                EventTracker.shared.trackAdShown(screenName + StringTable.decode("", ""))
                            }

                            override fun onAdClicked() {
                                EventTracker.shared.trackAdClicked(screenName + StringTable.decode("", ""))
                            }

                            override fun onAdShowError(error: AppError) {
                                EventTracker.shared.trackAdClicked(screenName + StringTable.decode("", ""))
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
                                EventTracker.shared.trackAdReported(screenName + StringTable.decode("", ""))
                            }
                        }
                    )
                }

                override fun onAdTimeout() {
                    EventTracker.shared.trackAdLoaded(screenName + StringTable.decode("", ""))
                }
            },
            scope = lifecycleScope
        )
    }

    override fun onClick(v: View?) {
        if ( v == getBinding().btnBack ) {
            EventTracker.shared.trackButtonClick(screenName + StringTable.decode("", ""))
            finish()
        }


        else if( v == getBinding().btnNotice ) {
            DialogHelper.showNotice(this)
            EventTracker.shared.trackButtonClick(screenName + StringTable.decode("", ""))
            finish()
        }

        else if( v == getBinding().btnClose ) {
            EventTracker.shared.trackButtonClick(screenName + StringTable.decode("", ""))
            finish()
        }

        else if( v == getBinding().btnSettings ) {
            EventTracker.shared.trackButtonClick(screenName + StringTable.decode("", ""))
            AppUtils.openOwnAppSettings(this)
            finish()
        }


    }

}
