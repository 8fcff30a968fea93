/*
 * Runs a daily check-in screen where actions are unlocked by watching a rewarded ad and then
 * update a stored balance and a remaining-count figure. setupViews wires the buttons and the day
 * list, subscribes to the view model's day and label flows, and starts a dialog chain:
 * first-launch countdown, then reward dialog, then update dialog. Every paid action goes through
 * showRewardedAd, which checks PenaltyCalculator and runs its callback only when the ad reports.
 * signIn and updateStats then redraw the figures from PreferenceStore and PenaltyCalculator, which
 * both act as the shared state.
 */
package app.calendar.ui

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ads.interstitial.ActivityReadyListener
import app.ads.interstitial.AppResources.ColorRes
import app.ads.interstitial.AppResources.StringRes
import app.ads.interstitial.BaseHintActivity
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import app.analytics.EventTracker as Analytics2
import app.error.AppError
import app.view.WindowUtils
import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import ObroNo.AdRequestChecker
import databinding.ActivityCheckInBinding
import app.prefs.PreferenceStore
import marquee.MarqueeAdapter
import EvteLin.ToastHelper as ToastUtils
import ad.detail.keys.StringDecoder
import kotlin.random.Random
import extensions.cancelOnDestroy

class CheckInActivity: BaseHintActivity() {

    override fun getScreenName() = StringDecoder.decode("", "")
    private val adapter: DayAdapter = DayAdapter(this)

    private var popupDialog: BalanceDialog? = null

    override val binding: ActivityCheckInBinding by lazy { ActivityCheckInBinding.inflate(layoutInflater) }

    override val presenter: WeekdayViewModel by viewModels()

    /**
     * Starts three things here: the marquee collection, the dialog chain and the pulse animation.
     */
    override fun setupViews() {
        WindowUtils.setStatusBarColor(this, Color.parseColor(StringDecoder.decode("", "")), false)

        binding.signButton.setOnClickListener {
            Analytics2.trackEvent(StringDecoder.decode("", ""))
            // Passing true skips the remaining-count check in showRewardedAd, so the main button
            // still works when the count is used up.
            showRewardedAd(true) { signIn() }
        }
        binding.updateButton.setOnClickListener { showUpdateDialog() }
        binding.closeButton.setOnClickListener { finish() }
        adapter.onDayClick = { day ->
            Analytics2.trackEvent(StringDecoder.decode("", ""))
            if (day.state == 1) {
                trySignDay(day.index) {
                    adapter.markUnavailable(day)
                }
            }
        }
        binding.recyclerView.adapter = adapter
        binding.totalText.text = getString(StringRes.totalFormat, PenaltyCalculator.getTotal().toString())
        binding.countText.text = getString(StringRes.countFormat, PenaltyCalculator.getCount().toString())

        collectMarquee()
        showFirstDialog()
        startPulseAnimation()

        // Collection runs only while the activity is at least CREATED. Each emitted list replaces
        // the adapter's items.
        lifecycleScope.launchWhenCreated {
            presenter.daysState.collect {
                adapter.setItems(it)
            }
        }

        // Asks the view model to load the days; the result reaches the adapter through the
        // collector started above.
        presenter.refreshDays()
    }


    /**
     * Each 800 ms cycle scales the sign button and count text from 1 down to 0.8 and back,
     * repeating without end.
     */
    fun startPulseAnimation() {
        val animator = ValueAnimator.ofFloat(1f, 0.8f, 1f).apply {
            duration = 800
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }
        animator.addUpdateListener { anim ->
            val value = anim.animatedValue as Float
            binding.signButton.scaleX = value
            binding.signButton.scaleY = value
            binding.countText.scaleX = value
            binding.countText.scaleY = value
        }
        animator.cancelOnDestroy(this).start()


    }

    /**
     * Each emission of labels builds a fresh MarqueeAdapter and restarts flipping. A later
     * emission therefore replaces the earlier entries instead of adding to them.
     */
    fun collectMarquee() {
        lifecycleScope.launchWhenCreated {
            presenter.labelsState.collect { labels ->
                val flipAdapter = MarqueeAdapter(this@CheckInActivity)
                flipAdapter.setItems(labels.map {
                    // Each label is paired with a new random number from 2 to 19 inclusive, drawn
                    // again on every emission.
                    getString(StringRes.slotFormat, it, Random.nextInt(2, 20).toString())
                })
                binding.marqueeFlipper.setAdapter(flipAdapter)
                binding.marqueeFlipper.startFlipping()
            }
        }
    }

    fun updateStats() {
        val signedTotal = PreferenceStore.instance.getLong(StringDecoder.decode("", ""), 0L)
        // Remaining is measured against a target of 10000; with signedTotal 2500 the text shows
        // formatMoney(7500).
        val remaining = PenaltyCalculator.formatMoney(10000L - signedTotal).toString() + ""
        val fullString = getString(StringRes.remainingFormat, remaining)
        val highlighted = PenaltyCalculator.highlightText(
            this, ColorRes.highlightColor,
            fullString, remaining
        )
        binding.remainingText.text = highlighted
        binding.balanceText.text = PenaltyCalculator.formatMoney(signedTotal).toString()
        // The progress bar runs in steps of 100 units, so signedTotal 5000 gives progress 50 and
        // 10000 gives 100.
        binding.progressBar.progress = (signedTotal / 100).toInt()
        binding.countText.text = getString(StringRes.countFormat, PenaltyCalculator.getCount().toString())
    }

    /**
     * Opens or closes the balance dialog, spends one count unless minusCnt is false, then redraws
     * the stats.
     */
    fun signIn(minusCnt: Boolean = true) {
        toggleSignDialog()
        if (minusCnt)
            PenaltyCalculator.consumeCount()
        updateStats()
    }

    fun trySignDay(day: Int, changeUi: () -> Unit) {
        val codeDigits: List<Int> = PenaltyCalculator.getCodeDigits()
        // A day listed in the code digits gets only a toast; no ad is shown and nothing is stored.
        if (codeDigits.contains(day)) {
            ToastUtils.showToast(StringDecoder.decode("", ""))
        } else {
            showRewardedAd {
                PenaltyCalculator.extendDays(day)
                // The day is extended before signIn runs, and false keeps this sign from spending
                // a count.
                signIn(false)
                changeUi()
            }
        }
    }

    /**
     * The checks run in this order: expiry blocks every call, and a used-up count blocks only
     * calls made with isSign false. An ad is then requested with a 2000 ms limit.
     */
    fun showRewardedAd(isSign: Boolean = false, onReward: () -> Unit) {
        if (PenaltyCalculator.isExpired()) {
            ToastUtils.showToast(StringDecoder.decode("", ""))
            return
        }
        if (!PenaltyCalculator.hasCount() && !isSign) {
            ToastUtils.showToast(StringDecoder.decode("", ""))
            return
        }

        showAdLoading()
        AdSlotManager.getInstance().fetchAdSuspendFor(2000, listener = object : AdLoadListener {
            override fun onAdLoaded(adFlyweight: AdFlyweight) {
                adFlyweight.showIn(this@CheckInActivity, binding.scrollView, object : AdEventListener {
                    override fun onAdShown() = Unit
                    // A click closes the primary dialog and stores the current time under a
                    // preference key, whether or not the reward follows.
                    override fun onAdClicked() {
                        dismissPrimaryDialog()
                        PreferenceStore.instance.putLong(
                            StringDecoder.decode("", ""),
                            System.currentTimeMillis()
                        )
                    }

                    override fun onAdShowError(adError: AppError) = Unit
                    override fun onAdReported(
                        uuid: String, slotId: Int, platformId: Int,
                        adId: String, price: Long, adActivityTime: Long, requestId: String
                    ) {
                        AdRequestChecker.requireParams("", "", uuid, "",
                            "", adId, "", "", requestId)
                        // The reward callback runs only here, after the ad reports; a click, a
                        // show error or a timeout alone never grants it.
                        onReward()
                    }
                })
            }

            override fun onAdTimeout() {

            }
        })
    }

    fun showFirstDialog() {
        if (!PreferenceStore.instance.getBoolean(StringDecoder.decode("", ""), false)) {
            CountdownDialog().apply {
                isCancelable = false
                dismissListener = object : ActivityReadyListener {
                    override fun onActivityReady(activity: FragmentActivity) {
                        showRewardDialog()
                    }
                }
            }.show(supportFragmentManager, StringDecoder.decode("", ""))
            // The flag is set right after show rather than on dismiss, so the countdown and the
            // period start happen only once, even if the screen is left early.
            PreferenceStore.instance.putBoolean(StringDecoder.decode("", ""), true)
            PenaltyCalculator.startPeriod()
            PenaltyCalculator.scheduleReset()
        } else {
            showRewardDialog()
        }
    }

    /**
     * While PenaltyCalculator reports something remaining, back opens a confirmation dialog and
     * the screen closes only through its confirm action.
     */
    fun handleBack() {
        if (PenaltyCalculator.hasRemaining()) {
            VideoCountDialog().apply {
                confirmAction = { finish() }
            }.show(supportFragmentManager, StringDecoder.decode("", ""))
            return
        }

        finish()
    }

    override fun onBackPressed() {
        handleBack()
    }

    /**
     * Shows the animated dialog once per install, using its own preference flag; either way the
     * chain ends in showUpdateDialog(true), so stats refresh when that dialog closes.
     */
    fun showRewardDialog() {
        if (!PreferenceStore.instance.getBoolean(StringDecoder.decode("", ""), false)) {
            AnimatedDismissDialog().apply {
                dismissListener = object : ActivityReadyListener {
                    override fun onActivityReady(activity: FragmentActivity) {
                        showUpdateDialog(true)
                    }
                }
            }.show(supportFragmentManager, StringDecoder.decode("", ""))
            PreferenceStore.instance.putBoolean(StringDecoder.decode("", ""), true)
        } else {
            showUpdateDialog(true)
        }
    }

    fun showUpdateDialog(needUpdate: Boolean = false) {
        CountdownDialog2().apply {
            // This action calls showRewardedAd without isSign, so it needs a remaining count, and
            // signIn spends one.
            onAction = { showRewardedAd { signIn() } }
            dismissListener = object : ActivityReadyListener {
                override fun onActivityReady(activity: FragmentActivity) {
                    if (needUpdate)
                        updateStats()
                }

            }
        }.show(supportFragmentManager, StringDecoder.decode("", ""))
    }

    /**
     * Works as a toggle: if the balance dialog is showing it is dismissed and dropped; otherwise
     * one is created if absent and shown. Closing it triggers updateStats.
     */
    fun toggleSignDialog() {
        if (popupDialog?.dialog?.isShowing == true) {
            popupDialog?.dismiss()
            popupDialog = null
            return
        }

        if (popupDialog == null)
            popupDialog = BalanceDialog()

        popupDialog?.apply {
            dismissListener = object : ActivityReadyListener {
                override fun onActivityReady(activity: FragmentActivity) {
                    updateStats()
                }
            }
        }?.show(supportFragmentManager, StringDecoder.decode("", ""))
    }

    /**
     * Opens this screen from any Context.
     */
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, CheckInActivity::class.java))
        }
    }
}
