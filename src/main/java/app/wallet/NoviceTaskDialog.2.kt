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
import datetime.truncateToHour
import EvteLin.ToastHelper
import extensions.setGone
import extensions.setVisible
import app.wxlogin.WxAuthResult as LoginEvent
import app.wxlogin.WxLoginManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class NoviceTaskDialog : BindingDialogFragment<NoviceTaskBinding>(), WithdrawListener, ActionCallback {
    override fun getScreenName(): String = StringDecoder.decode("", "")

    override fun getDimAmount(): Float = 0f
    override fun getWindowHeight(): Int = -1
    override fun getWindowWidth(): Int = -1

    val viewModel by viewModels<NoviceViewModel>()

    private val pulseAnimator = ValueAnimator.ofFloat(1.0f, 1.1f, 1.0f).apply {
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

    private val adapter by lazy {
        WalletV2Adapter(requireContext(), this)
    }

    val isNovice by lazy { arguments?.getBoolean(StringDecoder.decode("", "")) ?: false }

    companion object {
        fun newInstance(isNovice: Boolean = false) = NoviceTaskDialog().apply {
            arguments = Bundle().apply {
                putBoolean(StringDecoder.decode("", ""), isNovice)
            }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): NoviceTaskBinding {
        return NoviceTaskBinding.inflate(inflater, container, false)
    }

    override fun initViews() {

        dialog?.window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION)
        setCancelableOnTouchOutside(false)
        setCancelable(false)

        binding.helpButton.setOnClickListener { openHelpPage(it) }
        binding.rulesButton.setOnClickListener { onRulesClick(it) }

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
                binding.coinsText.text = (it.toFloat() / TaskState.getConfig().exchangeRate).toString()
            }
        }

        binding.coinsText.text =
            (WalletManager.cashFlow.value.toFloat() / TaskState.getConfig().exchangeRate).toString()
        val progress = WalletManager.getCashCount()
        binding.progressBar.progress = (progress * 100 / 5)

        binding.progressText.text = getString(AppResources.StringRes.PROGRESS_FORMAT, progress, 5)
        binding.goalText.text = getString(AppResources.StringRes.GOAL_FORMAT, 5)

        lifecycleScope.launchWhenCreated {
            TaskProgressStore.progressDao().observeAll().collect {
                adapter.submitSorted(it)
            }
        }

        binding.recyclerView.apply {
            adapter = this@NoviceTaskDialog.adapter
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

        ValueAnimator.ofFloat(1f, 0.9f).apply {
            addUpdateListener {
                val scale = it.animatedValue as Float
                binding.itemIcon.scaleX = scale
                binding.itemIcon.scaleY = scale
            }

            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 350
        }.start()

        ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener {
                val scale = it.animatedValue as Float
                binding.firstView.scaleX = scale
                binding.firstView.scaleY = scale
            }

            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 350
        }.start()

        ValueAnimator.ofFloat(50f).apply {
            addUpdateListener {
                val translateX = it.animatedValue as Float
                binding.translatedView.translationX = translateX
                binding.translatedView.translationY = translateX
            }

            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 350
        }.start()

        // The receive button is locked while the stored zero time is one day past the server day start
        if (TaskState.getZeroTime() == SyncScheduler.getServerTimeMillis().truncateToHour() + 24 * 60 * 60_000) {
            binding.receiveButton.setImageResource(AppResources.DrawableRes.BUTTON_GRAY)
            binding.receiveButton.isEnabled = false
            pulseAnimator.end()

        } else {
            binding.receiveButton.setImageResource(AppResources.DrawableRes.BUTTON_ACTIVE)
            binding.receiveButton.isEnabled = true
            pulseAnimator.start()
        }

        binding.watchAdButton.setOnClickListener { onRefreshClick(it) }

        binding.itemIcon.setOnClickListener { onTaskItemClick(it) }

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

        if (!isNovice && !PrefsStore.flag()) {
            lifecycleScope.launchWhenCreated {
                delay(500)
                AdDialogLauncher.createAdDialog().show(childFragmentManager, StringDecoder.decode("", ""))
            }
        }
    }

    override fun onPrimaryAction() {
        safeDismiss()
    }

    override fun onSecondaryAction() {
        safeDismiss()
        AdAnalytics.track("", "", ToastHelper)
    }

    override fun onWithdrawFinished() {
    }

    override fun onItemUpdated(withdrawItemData: WithdrawItem) {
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

    private fun onReceiveRewardClick(view: View) {
        dismissPrimaryDialogIfAny()
        AdAudit.instance.showAdReward(2000, callback = { viewModel.receiveDailyReward() }, scope = lifecycleScope)
    }

    private fun onRefreshClick(view: View) {
        dismissPrimaryDialogIfAny()
        AdAudit.instance.showAdReward(2000, callback = { viewModel.receiveAdReward() }, scope = lifecycleScope)
    }

    private fun onTaskItemClick(view: View) {
        if (adapter.selectedPosition >= adapter.items.size) return

        val item = adapter.items[adapter.selectedPosition]

        if (!item.isFakeNovice && !item.isHuge) {
            if (WalletManager.cashFlow.value >= item.cash && item.flag != null) {
                proceedToNext()
            } else {
                dismissPrimaryDialogIfAny()
                AdAudit.instance.showAdReward(2000, callback = { viewModel.receiveAdReward() }, scope = lifecycleScope)
            }
        } else {
            if (WalletManager.getCashCount() >= 5) {
                val canClaim = WalletManager.getWithdrawState()?.let { WalletManager.cashThreshold.value >= it.coin } == true &&
                    (WalletManager.getWithdrawState()?.remain ?: 0) > 0 &&
                    WalletManager.getWithdrawState()?.additional?.canWithDraw == true

                if (canClaim) {
                    proceedToNext()
                } else {
                    WithdrawDialog.show(childFragmentManager, adapter.items[adapter.selectedPosition])
                }
            } else {
                NoviceHintDialog().apply {
                    arguments = Bundle().apply {
                        putString(
                            StringDecoder.decode("", ""),
                            WalletManager.getWithdrawState()?.let { JsonUtils.toJson(it) }.toString()
                        )
                    }
                    this.callback = { this@NoviceTaskDialog.dismissAllowingStateLoss() }
                }.show(childFragmentManager, StringDecoder.decode("", ""))
            }
        }
    }

    private fun onRulesClick(view: View) {
        if (TaskState.getZeroTime() == SyncScheduler.getServerTimeMillis().truncateToHour() + 24 * 60 * 60_000) {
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

    private fun proceedToNext() {
        EventLogger.logEvent(StringDecoder.decode("", ""))

        if (UserManager.isLoggedIn()) {
            showLoading(StringDecoder.decode("", ""))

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

            AdAudit.instance.preloadAd(2000)
        } else {
            EventLogger.logEvent(StringDecoder.decode("", ""))
            WxLoginManager.showLoginDialog(requireActivity() as BaseActivity)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val event = NoviceDismissEvent("")
        EventBusProvider.get(EventBusCore::class.java).postEvent(NoviceDismissEvent::class.java.name, event, 0L)
    }

    override fun onResume() {
        super.onResume()
        ScreenUtils.fullWindow(requireActivity(), true)
    }
}
