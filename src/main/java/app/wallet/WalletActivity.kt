/*
 * Runs the wallet screen, which shows the user's points and a three-column grid of withdraw items,
 * and sends claim and withdraw taps to ad loads, login or dialogs. initView wires everything: it
 * feeds the points flow, the presenter's item flow and the withdraw-item table into the views and
 * adapter, subscribes to WxAuthResult events, and starts looping animations that are cancelled on
 * destroy. WalletManager's points, cash count and current state decide which icon is shown and
 * which branch a tap takes. Back presses go through a dialog before the activity finishes.
 */
package app.wallet

import ad.detail.keys.StringDecoder
import account.delete.UserManager
import account.delete.ActionCallback
import app.wxlogin.WxAuthResult
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup.LayoutParams
import android.view.animation.BounceInterpolator
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.ads.interstitial.ActivityReadyCallback
import app.ads.interstitial.AppResources
import app.ads.interstitial.BaseHintActivity
import app.ads.interstitial.GridSpacingItemDecoration
import app.ads.load.AdSlotManager
import app.analytics.EventTracker
import app.bmi.AdAnalytics
import app.browser.BrowserActivity
import eventbus.EventBus as EventBusHub
import app.luckydraw.WithdrawDialog
import app.sync.SyncScheduler
import MidaVio.TaskState
import EvteLin.ToastHelper
import datetime.truncateToDay
import app.view.WindowUtils
import app.wallet.databinding.ActivityWalletBinding
import app.wxlogin.WxLoginManager
import kotlinx.coroutines.Dispatchers
import extensions.cancelOnDestroy

class WalletActivity : BaseHintActivity(), WithdrawListener, ActionCallback {
    /**
     * Built lazily and synchronized because both initView and the pulseAnimator update listener
     * read it.
     */
    override val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ActivityWalletBinding.inflate(layoutInflater) }
    override val presenter by viewModels<WalletViewModel>()
    val adapter by lazy { WalletV2Adapter(this, this) }

    companion object {
        // The screen's parts as its helpers reach them
        fun adapterOf(activity: WalletActivity) = activity.adapter
        fun requestRewardAd(activity: WalletActivity) = activity.showRewardOrLogin()
    }

    /**
     * Uses the same test as the withdraw tap's plain-item branch: points must cover the item's
     * cash and its flag must be set. Example: 300 points and an item costing 200 with a flag gives
     * the ready icon, while a null flag gives the idle icon whatever the points.
     */
    override fun onWithdrawItem(withdrawItemData: WithdrawItem) {
        if ((WalletManager.pointsFlow.value >= withdrawItemData.cash) && withdrawItemData.flag != null) {
            binding.withdrawButton.setImageResource(AppResources.Drawables.withdrawReadyIcon)
        } else {
            binding.withdrawButton.setImageResource(AppResources.Drawables.withdrawIdleIcon)
        }
        adapter.notifyDataSetChanged()
    }

    override fun onPrimaryAction() {
        dismissHintDialog()
    }

    override fun onSecondaryAction() {
        dismissHintDialog()
        // Unlike onPrimaryAction, this also sends an analytics event after closing the hint
        // dialog.
        AdAnalytics.track("", "", ToastHelper)
    }

    override fun onRetry() {

    }


    override fun onBeforeInit() {

    }

    override fun getScreenName(): String {
        return StringDecoder.lookupKey("", "")
    }

    /**
     * Created with the activity but only started in initView when claiming is allowed. Each 1.3 s
     * cycle scales the claim button up to 1.1 and back with a bounce, then restarts from 1.
     */
    val pulseAnimator = ValueAnimator.ofFloat(1f, 1.1f, 1f).apply {
        duration = 1300
        interpolator = BounceInterpolator()
        addUpdateListener { animation ->
            val scale = animation.animatedValue as Float
            binding.claimButton.scaleX = scale
            binding.claimButton.scaleY = scale
        }
        repeatMode = ValueAnimator.RESTART
        repeatCount = ValueAnimator.INFINITE
    }

    override fun initView() {
        WindowUtils.setStatusBarColor(this, Color.WHITE, 255, true)
        window.setDimAmount(0.0f)
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // 修改 titleBar 的 margin，使其距离屏幕顶部一个状态栏高度
        (binding.titleBar.layoutParams as ConstraintLayout.LayoutParams).apply {
            setMargins(
                0,
                WindowUtils.getStatusBarHeight(this@WalletActivity),
                0,
                0
            )
        }
        binding.titleBar.setTitle(AppResources.StringRes.walletTitle)
        binding.titleBar.refresh()

        binding.historyButton.setOnClickListener {
            EventTracker.shared.trackClick(
                StringDecoder.lookupKey("", "")
            )
            val intent = Intent(this, WithdrawalRecordActivity::class.java)
            startActivity(intent)
        }
        binding.rulesButton.setOnClickListener {
            BrowserActivity.start(this, StringDecoder.lookupKey("", ""))
        }
        // Every emission from the presenter's item flow triggers a full adapter refresh, and
        // collection pauses while the screen is not resumed.
        lifecycleScope.launchWhenResumed {
            presenter.itemsFlow.collect { adapter.notifyDataSetChanged() }
        }
        // WxAuthResult events are delivered on the main thread once the lifecycle is at least
        // CREATED and handed to WxLoginManager, with this activity as the ActionCallback.
        EventBusHub.instance.subscribe(
            this,
            WxAuthResult::class.java.name,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            false
        ) { event: WxAuthResult ->
            WxLoginManager.handleLoginResponse(this, event, this)
        }

        lifecycleScope.launchWhenCreated {
            // Shows points divided by the local manager's progress as a float. For example, 500
            // points with a progress of 100 displays "5.0".
            WalletManager.pointsFlow.collect { points ->
                binding.pointsText.text =
                        (points.toFloat() / TaskState.instance.getLocalManager().getProgress()).toString()
            }
        }
        // Sets the text at once from the current value with the same formula, so it is filled
        // before the collector's first run.
        val startPoints = WalletManager.pointsFlow.value.toFloat()
        binding.pointsText.text =
                (startPoints / TaskState.instance.getLocalManager().getProgress()).toString()
        lifecycleScope.launchWhenCreated {
            // Withdraw items come from the database flow, and each emission is handed to
            // SortedWithdrawItemsCollector for this activity.
            WithdrawItemDatabaseHolder.instance.getDao().getAllItems().collect(SortedWithdrawItemsCollector(this@WalletActivity))
        }

        binding.recyclerView.adapter = adapter
        val itemSpacing =
            resources.getDimension(AppResources.Dimen.itemSpacing).toInt()
        binding.recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                spanCount = 3,
                xSpacing = itemSpacing,
                ySpacing = itemSpacing,
                includeEdge = false
            )
        )
        // Shows the loading indicator first; the result of the ad load then goes to
        // AdLoadListener.
        binding.claimButton.setOnClickListener {
            showLoading()
            // 这里加载并展示广告
            AdSlotManager.getInstanceLazy().loadAd(
                2000,
                0,
                0,
                AdLoadListener(this@WalletActivity),
                lifecycleScope
            )
        }
        // Scales the withdraw button between 1 and 0.9 and back every 350 ms, indefinitely. Like
        // the other loops, it is tied to the activity's destruction.
        val bubbleAnimator = ValueAnimator.ofFloat(1f, 0.9f)
        bubbleAnimator.addUpdateListener { animation ->
            val scale = animation.animatedValue as Float
            binding.withdrawButton.scaleX = scale
            binding.withdrawButton.scaleY = scale
        }
        bubbleAnimator.repeatMode = ValueAnimator.REVERSE
        bubbleAnimator.repeatCount = ValueAnimator.INFINITE
        bubbleAnimator.duration = 350
        bubbleAnimator.cancelOnDestroy(this).start()
        // 给 fadeView 添加气泡动画
        val fadeViewAnimator = ValueAnimator.ofFloat(1f, 0f)
        fadeViewAnimator.addUpdateListener { animation ->
            val alpha = animation.animatedValue as Float
            binding.fadeView.scaleX = alpha
            binding.fadeView.scaleY = alpha
        }
        fadeViewAnimator.repeatMode = ValueAnimator.REVERSE
        fadeViewAnimator.repeatCount = ValueAnimator.INFINITE
        fadeViewAnimator.duration = 350
        fadeViewAnimator.cancelOnDestroy(this).start()

        // 给 slideView 添加位移动画
        val slideViewAnimator = ValueAnimator.ofFloat(50F)
        // The same animated value is used for both axes, so slideView moves along a diagonal.
        slideViewAnimator.addUpdateListener { animation ->
            val translationX = animation.animatedValue as Float
            binding.slideView.translationX = translationX
            binding.slideView.translationY = translationX
        }
        slideViewAnimator.repeatMode = ValueAnimator.REVERSE
        slideViewAnimator.repeatCount = ValueAnimator.INFINITE
        slideViewAnimator.duration = 350
        slideViewAnimator.cancelOnDestroy(this).start()

        val zeroTime = TaskState.instance.getZeroTime()
        val serverTimeMillis = SyncScheduler.instance.getServerTimeMillis()
        // 86400000 ms is one day, so the right side is the start of the day after the server's
        // current day. If the stored zero time equals it, claiming is already used up: the button
        // is disabled and the pulse is stopped.
        if (zeroTime == serverTimeMillis.truncateToDay() + 86400000L) {
            binding.claimButton.setImageResource(AppResources.Drawables.claimDisabledIcon)
            binding.claimButton.isEnabled = false
            pulseAnimator.end()
        } else {
            binding.claimButton.setImageResource(AppResources.Drawables.claimEnabledIcon)
            binding.claimButton.isEnabled = true
            pulseAnimator.cancelOnDestroy(this).start()
        }
        binding.withdrawButton.setOnClickListener {
            // Reads the item at the adapter's selected position, so the adapter must have a
            // selection backed by a loaded item before a tap.
            val item = adapter.items[adapter.selectedPosition]
            // Fake-novice or redeemed items use a separate flow that ends at the return below and
            // never reaches the points check.
            if (item.fakeNovice || item.redeemed) {
                val walletManager = WalletManager.instance
                // Once the cash count is 5 or more, the withdraw dialog opens when there is no
                // state, cash is below the state's coin, no remainder is left, or the additional
                // data is missing or does not allow withdrawal; otherwise the reward or login path
                // runs.
                if (walletManager.getCashCount() >= 5) {
                    val state = walletManager.currentState()
                    if (state == null || WalletManager.cashFlow.value.toInt() < state.coin || (walletManager.currentState()?.remain
                            ?: 0) <= 0 ||
                        walletManager.currentState()?.additional == null || !walletManager.currentState()?.additional!!.canWithDraw!!
                    ) {
                        WithdrawDialog.show(
                            supportFragmentManager,
                            adapter.items[adapter.selectedPosition]
                        )
                    } else {
                        showRewardOrLogin()
                    }
                } else {
                    // Below 5, a novice hint dialog is shown instead, with the current state's
                    // section JSON passed in its arguments.
                    val walletContentDialog = NoviceHintDialog()
                    val bundleOf = Bundle()
                    bundleOf.putString(
                        StringDecoder.lookupKey("", ""),
                        walletManager.currentState()?.sectionToJson().toString()
                    )
                    walletContentDialog.arguments = bundleOf
                    walletContentDialog.listener = WalletItemClickListener(this)
                    walletContentDialog.show(
                        supportFragmentManager,
                        StringDecoder.lookupKey("", "")
                    )
                }
                return@setOnClickListener
            }

            // Plain items follow the rule from onWithdrawItem: enough points and a flag lead to
            // the reward or login path. Otherwise an ad loads with AdFlyweightListener.
            if (WalletManager.pointsFlow.value >= item.cash && item.flag != null) {
                showRewardOrLogin()
            } else {
                showLoading()
                // 这里加载并展示广告
                AdSlotManager.getInstanceLazy().loadAd(
                    2000,
                    0,
                    0,
                    AdFlyweightListener(this@WalletActivity),
                    lifecycleScope
                )
            }
        }
    }

    override fun getLayoutId(): Int {
        // No layout resource id is returned; the views come from the binding property.
        return -1
    }

    fun showRewardOrLogin() {
        // A user who is not logged in only gets the Wx login and nothing else runs. A logged-in
        // user sees a hint, then a loading dialog.
        if (UserManager.isLoggedIn()) {
            showHint(StringDecoder.lookupKey("", ""))
        } else {
            WxLoginManager.startLogin(this)
            return
        }
        // The ad is loaded only when the loading dialog reports through this callback, while
        // prepareAd below starts ahead of that with the same first three arguments.
        val callback = object : ActivityReadyCallback {
            override fun onActivityReady(activity: FragmentActivity) {
                AdSlotManager.getInstanceLazy().loadAd(
                    2000,
                    0,
                    0,
                    AdFlyweightListener(this@WalletActivity),
                    lifecycleScope
                )
            }
        }
        val fragment = LoadingDialogFragment()
        fragment.setDismissListener(callback)
        fragment.show(supportFragmentManager, StringDecoder.lookupKey("", ""))
        AdSlotManager.getInstanceLazy()
            .prepareAd(2000, 0, 0)
    }

    override fun onBackPressed() {
        // Back does not finish the screen directly: a RewardAdDialog opens with a true flag, and
        // finish runs only from its dismiss listener.
        val dialog = RewardAdDialog()
        val bundleOf = Bundle()
        bundleOf.putBoolean(StringDecoder.lookupKey("", ""), true)
        dialog.arguments = bundleOf
        dialog.dismissListener = ActivityReadyCallback { finish() }
        dialog.show(supportFragmentManager, StringDecoder.lookupKey("", ""))
    }

    override fun onDestroy() {
        super.onDestroy()
        // After teardown, a FlagHolder is posted on the shared bus, keyed by its class name in the
        // same way as the WxAuthResult subscription.
        EventBusHub.instance.post(FlagHolder::class.java.name, FlagHolder(""), 0L)
    }


    override fun onResume() {
        super.onResume()
    }
}
