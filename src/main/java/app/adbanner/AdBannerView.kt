/*
 * Shows an ad through AdFlyweight and requests it again on a ten-second Handler timer while the
 * screen is kept on. updateKeepScreenOn decides whether another cycle runs. It checks the ad-free
 * status and a per-day click counter stored in PreferenceStore, then either clears
 * FLAG_KEEP_SCREEN_ON or sets it and posts MSG_REFRESH. RefreshCallback handles that message by
 * showing the held ad if its state is 2, or by loading one from slot 1020 and showing it. Reports
 * and touches cancel the pending message and restart the cycle, and onAdClicked advances the
 * counter that can end it.
 */
package app.adbanner

import ObroNo.AdEventListener
import ObroNo.AdRequestChecker as AdEventLog
import ObroNo.AdFlyweight
import app.prefs.PreferenceStore
import datetime.truncateToDay
import ad.detail.keys.StringDecoder
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import app.envcheck.AdFreeStatus
import app.error.AppError
import app.placeholder.AppLogger
import app.sdk.tracking.AdSdkFacade
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.FrameLayout

class AdBannerView : FrameLayout, AdEventListener {
    @JvmField
    var adItem: AdFlyweight? = null
    @JvmField
    var isAdPaused: Boolean = true
    @JvmField
    val mRefreshHandler: Handler

    inner class RefreshCallback : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            if (msg.what == MSG_REFRESH) {
                // State 2: the ad is loaded and can be shown right away
                if (adItem != null && adItem!!.getAdState() == 2) {
                    AppLogger.log(StringDecoder.lookupKey("", ""))
                    adItem?.show(context as Activity, this@AdBannerView, this@AdBannerView)
                } else {
                    AppLogger.log(StringDecoder.lookupKey("", ""))
                    AdSlotManager.getInstance().loadAd(1020, listener = object : AdLoadListener {
                        override fun onAdLoaded(ad: AdFlyweight) {
                            adItem = ad
                            AppLogger.log(StringDecoder.lookupKey("", "") + isAdPaused)

                            // Skips showing while another MSG_REFRESH is queued or after
                            // pauseRefresh; the loaded ad still stays in adItem for the next
                            // refresh.
                            if (mRefreshHandler.hasMessages(MSG_REFRESH) || !isAdPaused) {
                                return
                            }

                            AppLogger.log(StringDecoder.lookupKey("", ""))

                            ad.show(context as Activity, this@AdBannerView, this@AdBannerView)
                        }

                        // Nothing is posted here, so after a timeout the cycle stops until
                        // something calls updateKeepScreenOn again.
                        override fun onAdTimeout() {
                        }
                    })
                }
            }
            // Returning false lets the Handler go on to its own handleMessage.
            return false
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        mRefreshHandler = Handler(RefreshCallback())
    }

    fun pauseRefresh() {
        AppLogger.log(StringDecoder.lookupKey("", ""))
        // Dropping the queued refresh means no timer-driven show happens after pausing; a load
        // already in flight is stopped by the isAdPaused check instead.
        mRefreshHandler.removeMessages(MSG_REFRESH)
        isAdPaused = false
    }

    fun resumeRefresh() {
        AppLogger.log(StringDecoder.lookupKey("", ""))
        isAdPaused = true
        // Removing first keeps at most one MSG_REFRESH pending once updateKeepScreenOn posts a new
        // one.
        mRefreshHandler.removeMessages(MSG_REFRESH)
        updateKeepScreenOn()
    }

    fun updateKeepScreenOn() {
        AdSdkFacade.getSdkConfig().ensureLoaded()
        // If the status is inactive or premium, the method leaves the window flags untouched and
        // posts nothing, so the cycle ends here.
        if (!AdFreeStatus.isActive()) {
            return
        }

        AdSdkFacade.getSdkConfig().ensureLoaded()
        if (AdFreeStatus.isPremium()) {
            return
        }

        val showCount = PreferenceStore.getInstance().getInt(SHOW_COUNT_KEY, 0)
        val lastShowTime = PreferenceStore.getInstance().getLong(LAST_SHOW_TIME_KEY, 0)

        // For example, with 10 clicks recorded earlier today the flag is cleared and no refresh is
        // posted. If the last click was on an earlier day, the stored count is ignored and the
        // cycle continues.
        if (showCount >= MAX_DAILY_SHOWS &&
            lastShowTime.truncateToDay() >= System.currentTimeMillis().truncateToDay()
        ) {
            (context as Activity).window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            return
        }

        (context as Activity).window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mRefreshHandler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_DELAY_MS)
    }

    override fun onAdReported(
        uuid: String, slotId: Int, platformId: Int, adId: String,
        price: Long, adActivityTime: Long, requestId: String
    ) {
        AdEventLog.record("", "", uuid, "", "", adId, "", "", requestId)
        // The reported ad is destroyed and dropped, so the next MSG_REFRESH loads a new one
        // instead of showing it again.
        adItem?.destroy()
        adItem = null
        AppLogger.log(StringDecoder.lookupKey("", ""))
        mRefreshHandler.removeMessages(MSG_REFRESH)
        updateKeepScreenOn()
    }

    override fun onAdShowError(adError: AppError) {
    }

    override fun onAdClicked() {
        val showCount = PreferenceStore.getInstance().getInt(SHOW_COUNT_KEY, 0)
        val lastShowTime = PreferenceStore.getInstance().getLong(LAST_SHOW_TIME_KEY, 0)
        val currentTime = System.currentTimeMillis()

        // For example, a count of 4 from earlier today becomes 5, while a count of 4 from
        // yesterday restarts at 1.
        val newShowCount = if (lastShowTime.truncateToDay() >= currentTime.truncateToDay()) {
            showCount + 1
        } else {
            1
        }

        PreferenceStore.getInstance().putInt(SHOW_COUNT_KEY, newShowCount)
        PreferenceStore.getInstance().putLong(LAST_SHOW_TIME_KEY, currentTime)
    }

    override fun onAdShown() {
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Each touch restarts the ten-second delay, so a refresh fires only ten seconds after the
        // latest touch.
        mRefreshHandler.removeMessages(MSG_REFRESH)
        updateKeepScreenOn()
        AppLogger.log(StringDecoder.lookupKey("", ""))
        return super.dispatchTouchEvent(event)
    }

    companion object {
        /**
         * Compared in updateKeepScreenOn against the count kept by onAdClicked.
         */
        const val MAX_DAILY_SHOWS: Int = 10
        const val REFRESH_DELAY_MS: Long = 10000L
        const val MSG_REFRESH: Int = 10102
        @JvmField
        val SHOW_COUNT_KEY: String = StringDecoder.lookupKey("", "")
        @JvmField
        val LAST_SHOW_TIME_KEY: String = StringDecoder.lookupKey("", "")
    }
}
