/*
 * Shows a full-screen wallet dialog that the user cannot cancel, for novice withdrawal tasks: a
 * coin balance, a five-step progress bar and a three-column grid of withdraw items fed by a
 * database flow. Button presses go through rewarded ads from AdAudit, whose callbacks call
 * NoviceViewModel for a daily reward, an ad reward or a withdrawal of the item at the adapter's
 * selectedPosition. Withdrawal needs a logged-in user; otherwise the login dialog opens and its
 * result comes back as a LoginEvent on the event bus. State is shared through WalletManager,
 * TaskState, the adapter's selected position and event-bus posts, and each dismissal posts a
 * NoviceDismissEvent.
 */
package app.wallet

import account.delete.ActionCallback
import account.delete.UserManager
import ad.detail.keys.StringDecoder
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.BounceInterpolator
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.ads.AdAudit
import app.ads.interstitial.AdDialogLauncher
import app.ads.interstitial.AdReadyListener
import app.ads.interstitial.AppResources
import app.ads.interstitial.BaseHintActivity as BaseActivity
import app.ads.interstitial.BindingDialogFragment
import app.ads.interstitial.GridSpacingItemDecoration
import app.analytics.EventTracker as EventLogger
import app.browser.BrowserActivity
import app.databinding.NoviceTaskBinding
import eventbus.EventBus as EventBusCore
import eventbus.EventBusProvider
import app.luckydraw.WithdrawDialog
import app.bmi.AdAnalytics
import app.reward.PrefsStore
import MidaVio.TaskState
import app.sync.SyncScheduler
import app.task.TaskRewardRecord
import app.view.WindowUtils as ScreenUtils
import datetime.truncateToDay
import EvteLin.ToastHelper
import extensions.setGone
import extensions.setVisible
import extensions.cancelOnDestroy
import app.wxlogin.WxAuthResult as LoginEvent
import app.wxlogin.WxLoginManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import ObroNo.AdFlyweight
import ObroNo.AdEventListener
import app.ads.load.AdLoadListener
import app.error.AppError
import eventbus.EventBus
import app.analytics.EventTracker
import EvteLin.roundFloat

/**
 * Acts as the adapter's WithdrawListener, so onWithdrawItem runs for item callbacks, and as the
 * ActionCallback handed to WxLoginManager.handleLoginResponse, so onPrimaryAction and
 * onSecondaryAction close it after a login result.
 */
class NoviceTaskDialog : BindingDialogFragment<NoviceTaskBinding>(), WithdrawListener, ActionCallback {
    override fun getScreenName(): String = StringDecoder.decode("", "")

    /**
     * A dim amount of 0 leaves the screen behind the dialog undimmed.
     */
    override fun getDimAmount(): Float = 0f
    /**
     * -1 is the value of MATCH_PARENT, so the window can fill the screen in both directions.
     */
    override fun getWindowHeight(): Int = -1
    override fun getWindowWidth(): Int = -1

    val viewModel by viewModels<NoviceViewModel>()

    /**
     * Created with the fragment rather than the view, so it must not start before binding exists.
     * It scales the receive button 1.0 → 1.1 → 1.0 with a bounce and repeats from the start
     * forever.
     */
    val pulseAnimator = ValueAnimator.ofFloat(1.0f, 1.1f, 1.0f).apply {
        duration = 1300
        interpolator = BounceInterpolator()
        addUpdateListener {
            val scale = it.animatedValue as Float
            binding.receiveButton.scaleX = scale
            binding.receiveButton.scaleY = scale
        }

        repeatMode = ValueAnimator.RESTART
        repeatCount = ValueAnimator.INFINITE
    }

    /**
     * Lazy because requireContext() throws until the fragment is attached, and the first use comes
     * in initViews.
     */
    val adapter by lazy {
        WalletV2Adapter(requireContext(), this)
    }

    /**
     * Falls back to false when no arguments were set, for example when the dialog is built without
     * newInstance.
     */
    val isNovice by lazy { arguments?.getBoolean(StringDecoder.decode("", "")) ?: false }

    companion object {
        fun newInstance(isNovice: Boolean = false) = NoviceTaskDialog().apply {
            arguments = Bundle().apply {
                putBoolean(StringDecoder.decode("", ""), isNovice)
            }
        }

        // The dialog's parts as its helpers reach them
        fun getBindingOf(dialog: NoviceTaskDialog) = dialog.binding
        fun getAdapterOf(dialog: NoviceTaskDialog) = dialog.adapter
        fun proceedFromButton(dialog: NoviceTaskDialog) = dialog.proceedToNext()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): NoviceTaskBinding {
        return NoviceTaskBinding.inflate(inflater, container, false)
    }

    /**
     * Runs once the binding exists. It wires clicks, starts the balance and item-list collectors,
     * starts the looping animations, sets the receive button's state and may queue the extra ad
     * dialog.
     */
    override fun initViews() {

        dialog?.window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION)
        // With both outside touches and back presses disabled, only the code paths below
        // (safeDismiss, dismissAllowingStateLoss) close the dialog.
        setCancelableOnTouchOutside(false)
        setCancelable(false)

        binding.helpButton.setOnClickListener { openHelpPage(it) }
        binding.rulesButton.setOnClickListener { onRulesClick(it) }

        // Login results arrive here while the fragment is at least CREATED. They go to
        // WxLoginManager with this dialog as the callback, which ends in onPrimaryAction or
        // onSecondaryAction.
        EventBusProvider.get(EventBusCore::class.java).observeEvent(
            this,
            LoginEvent::class.java.name,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            false
        ) { event: LoginEvent ->
            WxLoginManager.handleLoginResponse(requireActivity() as BaseActivity, event, this@NoviceTaskDialog)
        }

        lifecycleScope.launchWhenCreated {
            WalletManager.cashFlow.collect {
                // Cash is shown divided by the configured exchange rate as a float. For example,
                // 250 cash at a rate of 100 shows "2.5".
                binding.coinsText.text = (it.toFloat() / TaskState.config.exchangeRate).toString()
            }
        }

        // Fills the text at once from the current value, so it is not blank before the collector
        // above delivers its first value.
        binding.coinsText.text =
            (WalletManager.cashFlow.value.toFloat() / TaskState.config.exchangeRate).toString()
        val progress = WalletManager.getCashCount()
        // Integer math against a fixed goal of five: a count of 3 gives 3 * 100 / 5 = 60.
        binding.progressBar.progress = (progress * 100 / 5)

        binding.progressText.text = getString(AppResources.StringRes.PROGRESS_FORMAT, progress, 5)
        binding.goalText.text = getString(AppResources.StringRes.GOAL_FORMAT, 5)

        lifecycleScope.launchWhenCreated {
            // Each emitted item list is passed to ItemListCollector with this dialog, and the
            // collector keeps running for as long as lifecycleScope does.
            WithdrawItemDatabaseHolder.dao.getAllItems().collect(ItemListCollector(this@NoviceTaskDialog))
        }

        binding.recyclerView.apply {
            adapter = this@NoviceTaskDialog.adapter
            // Three columns, using the same GRID_SPACING dimension for both spacing arguments.
            addItemDecoration(
                GridSpacingItemDecoration(
                    3,
                    this@NoviceTaskDialog.resources.getDimension(AppResources.Dimen.GRID_SPACING).toInt(),
                    this@NoviceTaskDialog.resources.getDimension(AppResources.Dimen.GRID_SPACING).toInt(),
                    false
                )
            )
        }
        binding.receiveButton.setOnClickListener { onReceiveRewardClick(it) }

        // Pulses the item icon between full size and 90% and back, 350 ms each way, with no end.
        ValueAnimator.ofFloat(1f, 0.9f).apply {
            addUpdateListener {
                val scale = it.animatedValue as Float
                binding.itemIcon.scaleX = scale
                binding.itemIcon.scaleY = scale
            }

            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 350
        }.cancelOnDestroy(viewLifecycleOwner).start()

        // Shrinks firstView to nothing and grows it back in a loop, because REVERSE plays each
        // second cycle backwards.
        ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener {
                val scale = it.animatedValue as Float
                binding.firstView.scaleX = scale
                binding.firstView.scaleY = scale
            }

            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 350
        }.cancelOnDestroy(viewLifecycleOwner).start()

        // Feeds the same value to translationX and translationY, so the view moves diagonally out
        // to 50 px and back.
        ValueAnimator.ofFloat(50f).apply {
            addUpdateListener {
                val translateX = it.animatedValue as Float
                binding.translatedView.translationX = translateX
                binding.translatedView.translationY = translateX
            }

            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 350
        }.cancelOnDestroy(viewLifecycleOwner).start()

        // The receive button is locked while the stored zero time is one day past the server day start
        if (TaskState.getZeroTime() == SyncScheduler.getServerTimeMillis().truncateToDay() + 24 * 60 * 60_000) {
            // In the locked state the button is grayed and disabled, and end() sets the pulse to
            // its final value, scale 1.0, so the button is not left enlarged.
            binding.receiveButton.setImageResource(AppResources.DrawableRes.BUTTON_GRAY)
            binding.receiveButton.isEnabled = false
            pulseAnimator.end()

        } else {
            binding.receiveButton.setImageResource(AppResources.DrawableRes.BUTTON_ACTIVE)
            binding.receiveButton.isEnabled = true
            // Any other zero time counts as claimable, including older or later values, because
            // the check is an exact equality. Example: if the server time is 10:00 on a given day,
            // the locked value is that day's start plus 86,400,000 ms.
            pulseAnimator.cancelOnDestroy(viewLifecycleOwner).start()
        }

        binding.watchAdButton.setOnClickListener { onRefreshClick(it) }

        binding.itemIcon.setOnClickListener { onTaskItemClick(it) }

        // TaskRewardRecord posts, including the one WithdrawCallback sends after a flagged
        // withdrawal, redraw the whole grid while the dialog is at least STARTED.
        EventBusProvider.get(EventBusCore::class.java).observeEvent(
            this,
            TaskRewardRecord::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) { _: TaskRewardRecord ->
            lifecycleScope.launch {
                adapter.notifyDataSetChanged()
            }
        }

        // The extra ad dialog shows only outside novice mode and while PrefsStore's flag is unset,
        // 500 ms after creation, as a child of this dialog.
        if (!isNovice && !PrefsStore.isFlagSet()) {
            lifecycleScope.launchWhenCreated {
                delay(500)
                AdDialogLauncher.createAdDialog().show(childFragmentManager, StringDecoder.decode("", ""))
            }
        }
    }

    override fun onPrimaryAction() {
        safeDismiss()
    }

    /**
     * Both login outcomes close the dialog; only this one also sends an analytics track call.
     */
    override fun onSecondaryAction() {
        safeDismiss()
        AdAnalytics.track("", "", ToastHelper)
    }

    fun onWithdrawFinished() {
    }

    /**
     * The item counts as reachable when the balance covers its cash and its flag is set. A
     * reachable item hides taskIcon and shows the done icon; otherwise the locked icon shows and
     * taskIcon reappears. In both cases the whole grid is redrawn.
     */
    override fun onWithdrawItem(withdrawItemData: WithdrawItem) {
        if (WalletManager.cashFlow.value >= withdrawItemData.cash && withdrawItemData.flag != null) {
            binding.taskIcon.setGone()
            binding.itemIcon.setImageResource(AppResources.DrawableRes.ICON_DONE)
        } else {
            binding.itemIcon.setImageResource(AppResources.DrawableRes.ICON_LOCKED)
            binding.taskIcon.setVisible()
        }
        adapter.notifyDataSetChanged()
    }

    override fun onRetry() {
    }

    private fun openHelpPage(view: View) {
        BrowserActivity.start(requireContext(), StringDecoder.decode("", ""))
    }

    /**
     * Closes any primary dialog first, then shows a rewarded ad, and on its callback claims the
     * daily reward through the view model.
     */
    private fun onReceiveRewardClick(view: View) {
        dismissPrimaryDialogIfAny()
        AdAudit.instance.showAdReward(2000, callback = { viewModel.receiveDailyReward() }, scope = lifecycleScope)
    }

    /**
     * Same ad flow as the receive button, but the callback grants the ad reward instead of the
     * daily reward.
     */
    private fun onRefreshClick(view: View) {
        dismissPrimaryDialogIfAny()
        AdAudit.instance.showAdReward(2000, callback = { viewModel.receiveAdReward() }, scope = lifecycleScope)
    }

    private fun onTaskItemClick(view: View) {
        // Guards the lookup below: with an empty list or a position past the end, the click does
        // nothing.
        if (adapter.selectedPosition >= adapter.items.size) return

        val item = adapter.items[adapter.selectedPosition]

        // Regular items withdraw directly once the balance covers them and their flag is set, and
        // otherwise offer an ad reward. Fake-novice and huge items go through the five-cash-count
        // gate below instead.
        if (!item.isFakeNovice && !item.isHuge) {
            if (WalletManager.cashFlow.value >= item.cash && item.flag != null) {
                proceedToNext()
            } else {
                dismissPrimaryDialogIfAny()
                AdAudit.instance.showAdReward(2000, callback = { viewModel.receiveAdReward() }, scope = lifecycleScope)
            }
        } else {
            if (WalletManager.getCashCount() >= 5) {
                // Every part must hold, and a null withdraw state makes it false. Example: coin
                // 100 with threshold 120, remain 1 and canWithDraw true claims; the same with
                // remain 0 opens WithdrawDialog for the selected item.
                val canClaim = WalletManager.getWithdrawState()?.let { WalletManager.cashThreshold.value >= it.coin } == true &&
                    (WalletManager.getWithdrawState()?.remain ?: 0) > 0 &&
                    WalletManager.getWithdrawState()?.additional?.canWithDraw == true

                if (canClaim) {
                    proceedToNext()
                } else {
                    WithdrawDialog.show(childFragmentManager, adapter.items[adapter.selectedPosition])
                }
            } else {
                // Under five counts, a hint dialog receives the withdraw state as JSON. A null
                // state gives the text "null", because toString on a nullable value gives that
                // string. Its DismissListener keeps a reference back to this dialog.
                NoviceHintDialog().apply {
                    arguments = Bundle().apply {
                        putString(
                            StringDecoder.decode("", ""),
                            WalletManager.getWithdrawState()?.let { it.sectionToJson() }.toString()
                        )
                    }
                    this.dismissListener = DismissListener(this@NoviceTaskDialog)
                }.show(childFragmentManager, StringDecoder.decode("", ""))
            }
        }
    }

    private fun onRulesClick(view: View) {
        // Uses the same exact-day check as the receive button: when locked, the dialog closes at
        // once. Otherwise a RewardAdDialog opens in the activity's fragment manager and closes
        // this dialog when its listener reports the activity ready.
        if (TaskState.getZeroTime() == SyncScheduler.getServerTimeMillis().truncateToDay() + 24 * 60 * 60_000) {
            dismissAllowingStateLoss()
        } else {
            RewardAdDialog().apply {
                arguments = Bundle().apply {
                    putBoolean(StringDecoder.decode("", ""), true)
                }
                dismissListener = object : AdReadyListener {
                    override fun onActivityReady(activity: FragmentActivity) {
                        this@NoviceTaskDialog.dismissAllowingStateLoss()
                    }
                }
                show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
            }
        }
    }

    /**
     * Shared end point for claiming the selected item, reached from onTaskItemClick and through
     * the companion's proceedFromButton.
     */
    private fun proceedToNext() {
        EventLogger.logEvent(StringDecoder.decode("", ""))

        if (UserManager.isLoggedIn()) {
            showLoading(StringDecoder.decode("", ""))

            // The withdrawal happens only after the loading dialog's listener fires and the
            // rewarded ad's callback runs. It reads selectedPosition at that moment, not when this
            // method was called.
            LoadingDialogFragment()
                .apply {
                    dismissListener = object : AdReadyListener {
                        override fun onActivityReady(activity: FragmentActivity) {
                            EventLogger.logAdEvent(StringDecoder.decode("", ""))
                            AdAudit.instance.showAdReward(
                                2000,
                                callback = { viewModel.withdraw(adapter.items[adapter.selectedPosition]) },
                                scope = this@NoviceTaskDialog.lifecycleScope
                            )
                        }
                    }
                }
                .show(childFragmentManager, StringDecoder.decode("", ""))

            // Called after the loading dialog is shown, so the ad loads while that dialog is on
            // screen.
            AdAudit.instance.preloadAd(2000)
        } else {
            EventLogger.logEvent(StringDecoder.decode("", ""))
            // Logged-out users get the login dialog instead. Its result comes back through the
            // LoginEvent observer in initViews, and no withdrawal is queued.
            WxLoginManager.showLoginDialog(requireActivity() as BaseActivity)
        }
    }

    /**
     * The super call is qualified because the class has more than one supertype. The dismiss event
     * is posted after the base class has handled the dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super<BindingDialogFragment>.onDismiss(dialog)
        val event = NoviceDismissEvent("")
        EventBusProvider.get(EventBusCore::class.java).postEvent(NoviceDismissEvent::class.java.name, event, 0L)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so full-window mode comes back after another activity or dialog
        // has been in front.
        ScreenUtils.fullWindow(requireActivity(), true)
    }

    private class AdCallbackHolder {

        /**
         * AD加载回调
         */
        private class AdFlyweightCallback(private val self: NoviceTaskDialog) : AdLoadListener {

            /**
             * Shows the loaded ad inside binding.layout, and the reward path continues in
             * AdRewardListener with the same dialog.
             */
            override fun onAdLoaded(adFlyweight: AdFlyweight) {
                EventTracker.trackError(StringDecoder.decode("", ""))
                adFlyweight.show(
                    self.requireActivity(),
                    self.binding.layout,
                    AdRewardListener(self),
                )
            }

            /**
             * A timeout ends the flow: the host dialog is told it closed, and an error report goes
             * out.
             */
            override fun onAdTimeout() {
                EventTracker.trackError(StringDecoder.decode("", ""))
                self.notifyHostDialogClosed()
                AdAnalytics.reportError("", "", ToastHelper)
            }
        }

        /**
         * 广告奖励回调监听
         */
        private class AdRewardListener(private val self: NoviceTaskDialog) : AdEventListener {

            override fun onAdClicked() {}

            override fun onAdShown() {}

            override fun onAdShowError(adError: AppError) {
                self.notifyHostDialogClosed()
                AdAnalytics.reportError("", "", ToastHelper)
            }

            /**
             * The reward report starts the withdrawal of the selected item, after checking again
             * that the position is still within the list.
             */
            override fun onAdReported(
                uuid: String,
                slotId: Int,
                platformId: Int,
                adId: String,
                price: Long,
                adActivityTime: Long,
                requestId: String,
            ) {
                EventTracker.trackInfo(StringDecoder.decode("", ""))
                if (self.adapter.selectedPosition < self.adapter.items.size) {
                    WalletManager.instance.requestWithdraw(
                        self.adapter.items[self.adapter.selectedPosition],
                        WithdrawCallback(self),
                    )
                } else {
                    EventTracker.trackEvent(StringDecoder.decode("", ""))
                    self.notifyHostDialogClosed()
                    AdAnalytics.reportError("", "", ToastHelper)
                }
            }

            private class WithdrawCallback(private val self: NoviceTaskDialog) : WithdrawResultListener {
                override fun onWithdrawResult(
                    errorCode: WithdrawErrorCode,
                    item: WithdrawItem,
                ) {
                    EventTracker.trackEvent(StringDecoder.decode("", ""))
                    // On success, the amount shown is the item's cash divided by cashRate and
                    // rounded to one decimal: 150 at a rate of 100 shows "1.5". No message dialog
                    // appears when the fragment is no longer attached to an activity.
                    if (errorCode == WithdrawErrorCode.SUCCESS) {
                        self.notifyHostDialogClosed()
                        self.activity?.let { activity ->
                            AnimatedMessageDialog.newInstance(
                                (item.cash / TaskState.instance.config.cashRate()).roundFloat(1).toString()
                            ).show(activity.supportFragmentManager, StringDecoder.decode("", ""))
                        }
                        // Only flagged items use up one cash count. They also post
                        // TaskRewardRecord, which this dialog observes to redraw its grid, and a
                        // RewardEventSubscriber event.
                        if (self.adapter.items[self.adapter.selectedPosition].flagValue) {
                            WalletManager.instance.reduceCashCount()
                            val record = TaskRewardRecord("", 0)
                            val busProvider = EventBusProvider.instance
                            busProvider.get(EventBus::class.java)
                                .post(TaskRewardRecord::class.java.name, record, 0L)
                            val rewardEvent = RewardEventSubscriber()
                            busProvider.get(EventBus::class.java)
                                .post(RewardEventSubscriber::class.java.name, rewardEvent, 0L)
                        }
                    } else {
                        // Any other error code ends the flow the same way as an ad failure: it
                        // notifies the host and sends an error report.
                        EventTracker.trackEvent(StringDecoder.decode("", ""))
                        self.notifyHostDialogClosed()
                        AdAnalytics.reportError("", "", ToastHelper)
                    }
                }
            }
        }
    }
}
