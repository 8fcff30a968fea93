/*
 * Runs a wallet withdrawal screen. It fills the coin balance and a list of withdrawal items from
 * two flows, and sends each wallet change from onWalletChanged either to an ad or to login and a
 * presenter withdrawal check. The presenter answers through onWithdrawResult: START_WITHDRAW opens
 * a loading dialog whose ready callback loads ad slot 1030, and once that ad reports,
 * AdShowListener calls submitWithdraw. SUCCESS then shows the confirmation dialog. On tutorial
 * launches a guide overlay covers the withdraw button or the first list item, and adPending, set
 * by onPrimaryAction, makes the next wallet change load an ad.
 */
package app.wallet

import account.delete.ActionCallback
import account.delete.UserManager
import ad.detail.keys.StringTable
import ObroNo.AdFlyweight
import app.analytics.EventTracker as Analytics2
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import com.binioter.guideview.GuideBuilder
import app.ads.interstitial.ActivityReadyCallback
import app.ads.interstitial.AppResources
import app.ads.interstitial.BaseHintActivity
import app.ads.interstitial.GridSpacingItemDecoration
import databinding.WalletBinding
import eventbus.EventBus
import eventbus.EventBusProvider
import app.wxlogin.WxAuthResult as LoginEvent
import app.wxlogin.WxLoginManager
import EvteLin.ToastHelper as ToastTexts
import sound.SoundPlayer
import app.view.WindowUtils as UiUtils
import EvteLin.ToastHelper
import EvteLin.roundFloat
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.activity.viewModels
import androidx.core.view.get
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ads.interstitial.ActivityReadyListener
import app.bmi.AdAnalytics
import app.error.AppError as AdError
import ObroNo.AdEventListener
import ObroNo.AdRequestChecker

class WithdrawActivity : BaseHintActivity(), View.OnClickListener, WalletListener,
    WithdrawCallback, ActionCallback {

    /**
     * Read from the launch intent in initView; it decides whether a guide is shown and which event
     * onDestroy publishes.
     */
    private var isTutorial = false
    /**
     * In a tutorial, true selects the item guide and false the button guide; when true,
     * onWalletChanged ignores adPending and goes straight to the withdrawal path.
     */
    private var isAutoWithdraw = false
    /**
     * Set when the button guide is dismissed and cleared again when the slot 2000 ad times out.
     */
    var guideDismissed = false
    var shouldTrackAd = true
    /**
     * Set only by onPrimaryAction and cleared when the slot 1030 ad in onWalletChanged loads or
     * times out.
     */
    private var adPending = false

    private val viewModel by viewModels<WithdrawViewModel>()

    /**
     * Inflated against the content view for its layout params but not attached (false); binding
     * returns this object, which is why getLayoutId can return -1.
     */
    private val walletBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        WalletBinding.inflate(
            layoutInflater,
            findViewById<ViewGroup>(android.R.id.content),
            false
        )
    }

    /**
     * Lazy, so it is first built when initView assigns it to the list; the companion accessor
     * returns the same instance.
     */
    private val guideAdapter by lazy { WalletWithdrawAdapter(this, this) }

    /**
     * Reads the launch extras before choosing guide or pulse, wires the clicks and list, then
     * starts the login and data subscriptions and pre-loads two ad slots.
     */
    override fun initView() {
        UiUtils.setFullscreen(this, true)
        window.setDimAmount(0f)
        window.setLayout(-1, -1)

        // Both flags default to false when the extra is absent or the intent is null.
        isTutorial = intent?.getBooleanExtra(StringTable.decode("", ""), false) ?: false
        isAutoWithdraw = intent?.getBooleanExtra(StringTable.decode("", ""), false) ?: false

        // applyConfig runs only when chapterFromJson returns non-null for the string extra.
        chapterFromJson(intent?.getStringExtra(StringTable.decode("", "")))
            ?.let { presenter.applyConfig(it) }

        // The 400 ms delay runs before the guide looks up its target; showItemGuide reads the
        // list's first child, which must exist by then or the lookup throws.
        if (isTutorial) {
            lifecycleScope.launch {
                delay(400)
                if (isAutoWithdraw) {
                    showItemGuide()
                    startPulseAnimation()
                } else showButtonGuide()
            }
        } else startPulseAnimation()

        binding.btnBack.setOnClickListener(this)
        binding.btnRecord.setOnClickListener(this)
        binding.btnWithdraw.setOnClickListener(this)
        binding.btnClose.setOnClickListener(this)
        binding.recyclerView.adapter = guideAdapter
        binding.recyclerView.addItemDecoration(
            GridSpacingItemDecoration(spacing = resources.getDimension(AppResources.Dimen.itemSpacing).toInt())
        )

        // Login results come back as LoginEvent on the main dispatcher while the screen is at
        // least CREATED, and are passed to WxLoginManager with this activity as the callback.
        EventBusProvider.get(EventBus::class.java).subscribe(
            this,
            LoginEvent::class.java.name,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            false
        ) { event: LoginEvent -> WxLoginManager.handleLoginResponse(this, event, this) }

        lifecycleScope.launchWhenCreated {
            // Raw coins are divided by 10000 and rounded to one decimal, e.g. 12345 becomes 1.2345
            // and shows as 1.2.
            WalletManager.coinFlow.collect { coin ->
                binding.tvCoinCount.text = (coin / 10000f).roundFloat(1).toString()
            }
        }

        lifecycleScope.launchWhenCreated {
            // Each emission replaces the adapter's whole list.
            presenter.sortedItemsFlow.collect { items ->
                guideAdapter.setNewData(items)
            }
        }

        // Pre-loads these slots so the later loadAd calls for 1030 can find an ad ready.
        AdSlotManager.getInstance().prepareAd(1020)
        AdSlotManager.getInstance().prepareAd(1030)
    }

    /**
     * The view comes from the binding, so no layout resource is used.
     */
    override fun getLayoutId() = -1

    companion object {
        // The screen's parts as its helpers reach them
        fun callShowItemGuide(activity: WithdrawActivity) = activity.showItemGuide()
        fun accessGuideAdapter(activity: WithdrawActivity) = activity.guideAdapter
        fun accessShouldTrackAd(activity: WithdrawActivity) = activity.shouldTrackAd
        fun accessSetShouldTrackAd(activity: WithdrawActivity, track: Boolean) {
            activity.shouldTrackAd = track
        }
    }

    /**
     * Chooses between two paths: if an ad is pending and this is not an auto-withdraw launch, slot
     * 1030 is loaded and shown; otherwise the change is tracked and withdrawal proceeds.
     */
    override fun onWalletChanged(walletItemData: WalletItemData?) {
        if (adPending && !isAutoWithdraw) {
            Analytics2.trackPageView(StringTable.decode("", ""))
            AdSlotManager.getInstance().loadAd(1030, listener = object : AdLoadListener {
                override fun onAdLoaded(adFlyweight: AdFlyweight) {
                    adFlyweight.show(this@WithdrawActivity, binding.adContainer, NoOpAdListener())
                    dismissHintDialog()
                    adPending = false
                }

                // Clearing adPending here too means the next wallet change takes the withdrawal
                // path even when no ad appeared.
                override fun onAdTimeout() {
                    dismissHintDialog()
                    adPending = false
                }
            }, scope = lifecycleScope)
        } else {
            Analytics2.trackPageView(
                StringTable.decode("", ""),
                params = mapOf(StringTable.decode("", "") to walletItemData?.coin)
            )
            AdSlotManager.getInstance().prepareAd(1030)
            // When logged out, login starts and its result arrives through the LoginEvent
            // subscription; when logged in, a null item skips the check.
            if (!UserManager.isLoggedIn()) WxLoginManager.login(this)
            else walletItemData?.let { presenter.checkWithdraw(it, this) }
        }
    }

    /**
     * The presenter is the screen's view model, so its flows and state outlive configuration
     * changes.
     */
    override val presenter get() = viewModel

    /**
     * Highlights the withdraw button; the chained numeric setters are passed as they stand.
     */
    private fun showButtonGuide() {
        GuideBuilder()
            .setTargetView(binding.btnWithdraw)
            .A3qqqqAq473(150)
            .AA6r55rrrr(20)
            .AAt6334tttt(10)
            .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {}
                // Dismissing the guide clicks the withdraw button for the user, which starts the
                // slot 2000 ad flow in onClick, and only then starts the pulse.
                override fun onDismiss() {
                    Analytics2.trackPageView(StringTable.decode("", ""))
                    guideDismissed = true
                    binding.btnWithdraw.performClick()
                    startPulseAnimation()
                }
            })
            .addComponent(ButtonGuideComponent())
            .createGuide()
            .show(this)
    }

    /**
     * Targets itemRoot inside the list's first child; the non-null assertion throws if that view
     * is missing.
     */
    private fun showItemGuide() {
        GuideBuilder()
            .setTargetView(
                binding.recyclerView[0]
                    .findViewById<View>(AppResources.Ids.itemRoot)!!
            )
            .A3qqqqAq473(150)
            .AA6r55rrrr(20)
            .AhhhA9h406h(true)
            .AAt6334tttt(10)
            .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {}
                // The pulse is already running in this path, so dismissal only pre-loads slot 1030
                // and starts login when the user is logged out.
                override fun onDismiss() {
                    Analytics2.trackPageView(StringTable.decode("", ""))
                    AdSlotManager.getInstance().prepareAd(1030)
                    if (!UserManager.isLoggedIn())
                        WxLoginManager.login(this@WithdrawActivity)
                }
            })
            .addComponent(ItemGuideComponent())
            .createGuide()
            .show(this)
    }

    /**
     * Scales the withdraw button 1, 0.8, 1, 0.8, 1 over 1500 ms, so with linear timing each
     * half-step takes 375 ms.
     */
    private fun startPulseAnimation() {
        val animator = ValueAnimator.ofFloat(1f, 0.8f, 1f, 0.8f, 1f)
        animator.duration = 1500
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener {
            binding.btnWithdraw.scaleX = animator.animatedValue as Float
            binding.btnWithdraw.scaleY = animator.animatedValue as Float
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // The restart runs in lifecycleScope, so the 500 ms pause and loop stop when that
            // scope ends.
            override fun onAnimationEnd(p0: Animator) {
                // Pause briefly, then pulse again
                lifecycleScope.launch { delay(500); animator.start() }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
    }

    /**
     * Clears the hint, plays feedback, tells the adapter the item's flag, then shows the amount
     * (coin / 10000, one decimal); dismissing the dialog runs AdRegistrationCallback.
     */
    fun showWithdrawConfirm(walletItemData: WalletItemData) {
        dismissHintDialog()
        ToastTexts.show("", "", ToastHelper)
        SoundPlayer.play(AppResources.Raw.withdrawSound)
        guideAdapter.findNextItem(walletItemData.additional?.flag)
        val listener = AdRegistrationCallback(walletItemData)
        val dialog = AnimatedMessageDialog.newInstance((walletItemData.coin / 10000f).roundFloat(1).toString())
        dialog.dismissListener = listener
        dialog.show(supportFragmentManager, StringTable.decode("", ""))
    }

    override fun onRetry() {}

    /**
     * Maps each presenter result to UI; codes not listed here are ignored.
     */
    override fun onWithdrawResult(withdrawErrorCode: WithdrawErrorCode, walletItemData: WalletItemData) {
        when (withdrawErrorCode) {
            // The hint shows while the loading dialog runs; when the dialog reports ready, slot
            // 1030 is loaded with AdLoadCallback, which submits the withdrawal once the ad
            // reports.
            WithdrawErrorCode.START_WITHDRAW -> {
                showHint(StringTable.decode("", ""))
                val callback = object : ActivityReadyCallback {
                    override fun onActivityReady(activity: FragmentActivity) {
                        AdSlotManager.getInstance().loadAd(
                            1030,
                            listener = AdLoadCallback(this@WithdrawActivity, walletItemData),
                            scope = lifecycleScope
                        )
                    }
                }
                LoadingDialogFragment().also { dialog ->
                    dialog.dismissListener = callback
                    dialog.show(supportFragmentManager, StringTable.decode("", ""))
                }
                // Pre-loads the slot while the loading dialog is up so the later loadAd has an ad
                // to use.
                AdSlotManager.getInstance().prepareAd(1030)
            }

            WithdrawErrorCode.FAILED -> {
                dismissHintDialog()
                ToastTexts.show("", "", ToastHelper)
            }

            WithdrawErrorCode.SUCCESS -> showWithdrawConfirm(walletItemData)

            WithdrawErrorCode.COIN_DISCONTENT -> {
                dismissHintDialog()
                ToastTexts.show("", "", ToastHelper)
            }

            // Shows how many more ad views are needed, e.g. needViewCount 5 with 3 viewed gives 2;
            // a missing requirement counts as 0.
            WithdrawErrorCode.VIEW_COUNT_DISCONTENT -> {
                dismissHintDialog()
                ToastHelper.showToast(
                    StringTable.decode("", "") + ((walletItemData.additional?.needViewCount
                        ?: 0) - AdCountManager.adViewCount) + StringTable.decode("", "")
                )
            }

            // Same pattern for login days: needLoginDays 7 with 4 logged days gives 3.
            WithdrawErrorCode.LOGIN_DAY_DISCONTENT -> {
                dismissHintDialog()
                ToastHelper.showToast(StringTable.decode("", "") + ((walletItemData.additional?.needLoginDays ?: 0) - presenter.loginDays.value.toInt()) + StringTable.decode("", ""))
            }

            else -> {}
        }
    }

    /**
     * Matches the clicked view by identity against the binding's buttons.
     */
    override fun onClick(v: View?) {
        when (v) {
            binding.btnBack -> finish()

            binding.btnClose -> {
                Analytics2.trackPageView(StringTable.decode("", ""))
                CloseDialogFragment().show(supportFragmentManager, StringTable.decode("", ""))
            }

            binding.btnRecord -> {
                Analytics2.trackPageView(StringTable.decode("", ""))
                startActivity(Intent(this, WithdrawalRecordActivity::class.java))
            }

            // Shows the slot 2000 ad in adContainer with RewardAdListener; on timeout it toasts
            // and clears guideDismissed.
            binding.btnWithdraw -> {
                showHint(StringTable.decode("", ""))
                Analytics2.trackPageView(StringTable.decode("", ""))
                AdSlotManager.getInstance().loadAd(2000, listener = object : AdLoadListener {
                    override fun onAdLoaded(adFlyweight: AdFlyweight) {
                        dismissHintDialog()
                        adFlyweight.show(
                            this@WithdrawActivity,
                            binding.adContainer,
                            RewardAdListener(this@WithdrawActivity)
                        )
                    }

                    override fun onAdTimeout() {
                        dismissHintDialog()
                        ToastTexts.show("", "", ToastHelper)
                        guideDismissed = false
                    }
                }, scope = lifecycleScope)
            }
        }
    }

    /**
     * Marks an ad as pending, so the next onWalletChanged loads slot 1030 when isAutoWithdraw is
     * false.
     */
    override fun onPrimaryAction() {
        adPending = true
        dismissHintDialog()
    }

    override fun onSecondaryAction() {
        dismissHintDialog()
        ToastTexts.show("", "", ToastHelper)
    }

    override fun onHintClosed() {}

    /**
     * Returns the lazily inflated binding, so the first read inflates it.
     */
    override val binding get() = walletBinding

    override fun getScreenName() = StringTable.decode("", "")

    /**
     * Publishes an AdProvider event for tutorial launches and an AdCloseEvent otherwise, each with
     * an empty payload and 0.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isTutorial) EventBusProvider.get(EventBus::class.java)
            .publish(
                AdProvider::class.java.name,
                AdProvider(""),
                0
            )
        else EventBusProvider.get(EventBus::class.java)
            .publish(AdCloseEvent::class.java.name, AdCloseEvent(""), 0)
    }

    private suspend fun delayedAnimatorStart(coin: ValueAnimator) {
        delay(500L)
        coin.start()
    }

    /**
     * Shows the loaded ad in binding.layout and forwards its events to AdShowListener with the
     * same state.
     */
    class AdLoadCallback(
        val activity: WithdrawActivity,
        val state: WithdrawState
    ) : AdLoadListener {
        override fun onAdLoaded(adFlyweight: AdFlyweight) {
            activity.binding.layout.also { container ->
                adFlyweight.show(activity, container, AdShowListener(activity, state))
            }
        }

        /**
         * A timeout only clears the hint and reports; no withdrawal is submitted.
         */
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
            /**
             * A show error likewise ends the flow without submitting.
             */
            override fun onAdShowError(adError: AdError) {
                activity.dismissHintDialog()
                AdAnalytics.report("", "", ToastHelper)
            }

            /** Reports the shown ad and hands the state on to the presenter. */
            override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
                AdRequestChecker.requireParams("", "", uuid, "", "",
                    adId, "", "", requestId)
                // The withdrawal is submitted only from here, after the ad has reported.
                activity.presenter.submitWithdraw(state, activity)
            }
        }
    }

    /** Register the Coin domain object to EventBus (once Activity is ready). */
    class AdRegistrationCallback(
        val state: WithdrawState
    ) : ActivityReadyListener {
        override fun onActivityReady(activity: FragmentActivity) {
            // The Coin is built from the state's coin value and registered under its class name
            // with 0L.
            val coin = Coin(state.coin)
            EventBusProvider.get(EventBus::class.java)
                .register(Coin::class.java.name, coin, 0L)
        }
    }
}
