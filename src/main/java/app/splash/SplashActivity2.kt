/*
 * Runs a splash screen that shows a progress bar and then either opens the main screen straight
 * away or first shows one ad. startFlow picks the path. Ad-free or trial users skip the ad.
 * Everyone else gets an ad request whose callbacks log events and end in goToMain. goToMain waits
 * briefly, starts MainActivity with AdSplashActivity on top of it as one task stack, and finishes
 * this activity. The LaunchProgressController feeds the bar through onProgress and is stopped in
 * onDestroy.
 */
package app.splash

import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Intent
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import app.ads.interstitial.BaseHintActivity
import app.ads.interstitial.StringViewModel
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import app.analytics.EventTracker
import app.appinfo.AdSplashActivity
import app.envcheck.AdFreeStatus
import app.error.AppError as AdError
import app.sdk.tracking.AdSdkFacade
import app.view.WindowUtils
import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import ObroNo.AdRequestChecker
import CalmeNex.LaunchProgressController
import CalmeNex.ProgressCallback
import app.databinding.ActivitySplashBinding
import ad.detail.keys.StringDecoder
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import neo.android.ctscroge.tjb.R
import neo.android.ctscroge.tjb.main.MainActivity

class SplashActivity2 : BaseHintActivity(), ProgressCallback {
    /**
     * This is the ProgressCallback hook; the controller below receives this activity and reports
     * progress through it.
     */
    override fun onProgress(progress: Int) {
        binding.progressBar.progress = progress
    }

    val adViewModel by lazy {
        LaunchProgressController(this, this)
    }
    /**
     * SYNCHRONIZED lazy means the layout is inflated only once, even if the binding is first
     * touched from more than one thread.
     */
    override val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivitySplashBinding.inflate(layoutInflater)
    }
    /**
     * viewModels() scopes the presenter to this activity's ViewModelStore, so it survives
     * configuration changes.
     */
    override val presenter: StringViewModel by viewModels()

    override fun getScreenName(): String = "${StringDecoder.lookupKey("", "")}"

    override fun startFlow() {
        AdSdkFacade.getSdkConfig().ensureLoaded()
        AdFreeStatus.setUserKey(StringDecoder.lookupKey("", ""))
        WindowUtils.setWindowStyle(this, -1, true)
        binding.hintText.text = "${StringDecoder.lookupKey("", "")}${getString(R.string.loading)}"

        // This callback is enabled but has an empty handler, so it swallows back presses. The user
        // cannot leave the splash; the only way out is goToMain.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // no-op
            }
        })
        // Progress is activated before the branch, so both the skip path and the ad path drive the
        // bar.
        adViewModel.setActive(true)
        AdSdkFacade.getSdkConfig().ensureLoaded()
        // The SDK config is reloaded before the trial check as well
        if (AdFreeStatus.isAdFree() || AdSdkFacade.getSdkConfig().ensureLoaded().let { AdFreeStatus.isTrial() }) {
            adViewModel.refreshProgress()
            goToMain()
            return
        }
        EventTracker.shared.trackPageStart("${getScreenName()}${StringDecoder.lookupKey("","")}")
        AdSlotManager.getInstanceLazy().fetchAd(slotId = 1012, lifecycleScope = lifecycleScope, listener = object : AdLoadListener {
            override fun onAdLoaded(ad: AdFlyweight) {
                EventTracker.shared.trackAdEvent("${getScreenName()}${StringDecoder.lookupKey("","")}")
                AdSlotManager.getInstanceLazy().markAdShown(slotId = 1020)
                // withResumed suspends until the activity is at least RESUMED, so the ad is
                // attached only to a visible window. lifecycleScope cancels the wait if the
                // activity is destroyed first.
                lifecycleScope.launch {
                    withResumed {
                        ad.showIn(parentView = binding.adLayout, activity = this@SplashActivity2, eventListener = object : AdEventListener {
                            override fun onAdShown(): Unit =
                                EventTracker.shared.trackAdShown("${getScreenName()}${StringDecoder.lookupKey("","")}")

                            override fun onAdClicked(): Unit =
                                EventTracker.shared.trackAdAction("${getScreenName()}${StringDecoder.lookupKey("","")}")

                            override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
                                AdRequestChecker.requireParams("", "", uuid, "", "", adId, "", "", requestId)
                                EventTracker.shared.trackAdReport("${getScreenName()}${StringDecoder.lookupKey("","")}")
                                // A report, a show error and a timeout each lead to goToMain.
                                goToMain()
                            }

                            override fun onAdShowError(error: AdError) {
                                EventTracker.shared.trackAdAction("${getScreenName()}${StringDecoder.lookupKey("","")}")
                                goToMain()
                            }

             })
                        adViewModel.refreshProgress()
                    }
                }
            }

            override fun onAdTimeout() {
		EventTracker.shared.trackAdEvent("${getScreenName()}${StringDecoder.lookupKey("","")}")
		adViewModel.refreshProgress()
                goToMain()
            }
        })
    }

    /**
     * NEW_TASK with CLEAR_TASK wipes the existing task, so MainActivity becomes its root.
     */
    fun getMainIntent(): Intent = Intent(this, MainActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK }

    fun goToMain() {
        lifecycleScope.launch {
            // If the activity is destroyed during this pause, lifecycleScope cancels the coroutine
            // and nothing is sent.
            delay(300)
            // MainActivity sits at the bottom and AdSplashActivity on top. Sending therefore shows
            // AdSplashActivity first, and pressing back from it returns to MainActivity.
            val pendingIntent = TaskStackBuilder.create(this@SplashActivity2).apply {
                addNextIntent(getMainIntent())
                addNextIntent(Intent(this@SplashActivity2, AdSplashActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
            }.run {
                // From API 31 (S) a PendingIntent must state its mutability, hence FLAG_IMMUTABLE.
                // Older versions use FLAG_ONE_SHOT.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE)
                } else {
                    getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT)
                }
            }
            // send throws CanceledException if the PendingIntent was cancelled. The exception is
            // only printed, and finish still runs.
            try {
                pendingIntent.send()
            } catch (e: PendingIntent.CanceledException) {
                e.printStackTrace()
            }
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the progress controller, matching setActive(true) in startFlow.
        adViewModel.stopProgress()
    }
}
