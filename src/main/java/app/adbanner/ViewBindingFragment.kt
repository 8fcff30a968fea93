/*
 * Turns event-bus messages, task state and an intent extra into ad loads and dialogs, and keeps a
 * subclass-supplied banner's refresh in step with window focus. setupViews registers four
 * subscriptions that are active while STARTED and run on the main dispatcher. It then picks a
 * dialog from the task state and extra, and starts a one-second focus poll. Most loads target slot
 * 1020 and show the ad in the binding root only once the fragment is resumed. The poll and onPause
 * share windowFocused, so every pause is later followed by a resumeRefresh when focus returns.
 */
package app.adbanner

import android.content.Intent
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import ad.bid.EmptyHolder
import ad.detail.keys.StringDecoder
import app.ads.interstitial.AdDialogLauncher
import app.ads.interstitial.BaseViewBindingFragment
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import app.ads.task.AnimatedItemsDialog
import app.ads.task.NoviceAwardHelper
import app.ads.task.RewardTaskActivity
import app.coinreward.NoviceState
import app.envcheck.AdFreeStatus
import app.reward.PrefsStore
import app.sdk.tracking.AdSdkFacade
import app.sync.SyncScheduler
import app.wallet.FlagHolder
import app.wallet.Label
import app.wallet.NoviceTaskDialog
import app.wallet.RewardAdDialog
import channel.ChannelManager
import eventbus.EventBus
import eventbus.EventBusProvider
import ObroNo.AdFlyweight
import MidaVio.TaskState
import datetime.truncateToDay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay

abstract class ViewBindingFragment<VB : ViewBinding> : BaseViewBindingFragment<VB>() {
    // 标记当前窗口是否获得焦点
    private var windowFocused: Boolean = false// 页面首次打开时默认为 false

    // 在第一次使用时才去获取 Intent 参数
    val stringExtra2: String? by lazy {
        // Read from the hosting activity's intent on first access and cached afterwards;
        // requireActivity throws if the fragment is detached at that moment, so the first read
        // must happen while attached, as it does in setupViews.
        requireActivity().intent.getStringExtra(StringDecoder.decode("", ""))
    }

    /**
     * Overrides must call super, or none of the subscriptions, dialogs or the focus poll are set
     * up.
     */
    @CallSuper
    override fun setupViews() {
        // EventBus 事件订阅：切换到下一个页面
        EventBusProvider.getBus(EventBus::class.java).subscribe(
            this, Label::class.java.getName(), Lifecycle.State.STARTED, Dispatchers.Main.immediate, false
        ) { _: Label -> launchNextScreen() }

        // EventBus 事件订阅：显示广告视图
        EventBusProvider.getBus(EventBus::class.java).subscribe(
            this, FlagHolder::class.java.getName(), Lifecycle.State.STARTED, Dispatchers.Main.immediate, false
        ) { _: FlagHolder ->
            AdSlotManager.getInstance().loadAd(1020, listener = object : AdLoadListener {
                override fun onAdLoaded(adFlyweight: AdFlyweight) {
                    // launchWhenResumed holds the show until RESUMED, so an ad that arrives while
                    // paused appears only after resume; the cast of binding.root throws if the
                    // root is not a ViewGroup.
                    lifecycleScope.launchWhenResumed { adFlyweight.show(requireActivity(), binding.root as ViewGroup, null) }
                }
                override fun onAdTimeout() {
                    // 什么也不做
                }
            }, scope = lifecycleScope)
        }

        // EventBus 事件订阅：显示广告视图
        EventBusProvider.getBus(EventBus::class.java).subscribe(
            this, NoviceState::class.java.getName(), Lifecycle.State.STARTED, Dispatchers.Main.immediate, false
        ) { loadingState: NoviceState ->
            AdSlotManager.getInstance().loadAd(1020, listener = object : AdLoadListener {
                override fun onAdLoaded(adFlyweight: AdFlyweight) {
                    lifecycleScope.launchWhenResumed { adFlyweight.show(requireActivity(), binding.root as ViewGroup, null) }
                }
                override fun onAdTimeout() {
                    // 什么也不做
                }
            }, scope = lifecycleScope)

            // The ad load above starts for every NoviceState event; only the loading dialog
            // depends on isNovice.
            if (loadingState.isNovice) {
                AdDialogLauncher.createLoadingDialog().show(childFragmentManager, StringDecoder.decode("", ""))
            }
        }

        // EventBus 事件订阅：依次显示对话框并加载广告
        EventBusProvider.getBus(EventBus::class.java).subscribe(
            this, EmptyHolder::class.java.getName(), Lifecycle.State.STARTED, Dispatchers.Main.immediate, false
        ) { _: EmptyHolder ->
            lifecycleScope.launchWhenResumed {
                // 两项检查都不匹配时弹出任务对话框
                AdSdkFacade.sdkConfig.ensureInitialized()
                // The task dialog is shown only when both the ad-free status and the channel
                // differ from their decoded values; a match on either skips straight to the timed
                // steps below.
                if (AdFreeStatus.currentStatus() != StringDecoder.decode("", "")) {
                    AdSdkFacade.sdkConfig.ensureInitialized()
                    if (ChannelManager.getChannel() != StringDecoder.decode("", "")) {
                        AdDialogLauncher.createTaskDialog(StringDecoder.decode("", ""), TaskState.isRunning)
                            .show(childFragmentManager, StringDecoder.decode("", ""))
                    }
                }

                // 1 秒后显示新手任务对话框
                delay(1000)
                // Timeline after resume: the novice dialog at about 1000 ms, then the slot 1020
                // load at about 1200 ms.
                NoviceTaskDialog.newInstance(true).show(childFragmentManager, StringDecoder.decode("", ""))

                // 再等 200 毫秒后加载广告
                delay(200)
                AdSlotManager.getInstance().loadAd(1020, listener = object : AdLoadListener {
                    override fun onAdLoaded(adFlyweight: AdFlyweight) {
                        lifecycleScope.launchWhenResumed { adFlyweight.show(requireActivity(), binding.root as ViewGroup, null) }
                    }
                    override fun onAdTimeout() {
                        // 什么也不做
                    }
                }, scope = lifecycleScope)
            }
        }

        // 任务未在进行时：预加载广告并弹出任务对话框
        val taskStatus = TaskState
        // With no running task, slots 2000 and 1020 are prefetched before 1020 is loaded for
        // display; with a running task this block is skipped and the ad dialog below is used
        // instead.
        if (!taskStatus.isRunning) {
            // 预加载广告
            AdSlotManager.getInstance().prefetchAd(2000)
            AdSlotManager.getInstance().prefetchAd(1020)

            // isRunning is always false inside this branch.
            AdDialogLauncher.createTaskDialog(StringDecoder.decode("", ""), taskStatus.isRunning).show(childFragmentManager, StringDecoder.decode("", ""))

            AdSlotManager.getInstance().loadAd(1020, listener = object : AdLoadListener {
                override fun onAdLoaded(adFlyweight: AdFlyweight) {
                    lifecycleScope.launchWhenResumed { adFlyweight.show(requireActivity(), binding.root as ViewGroup, null) }
                }
                override fun onAdTimeout() {
                    // 什么也不做
                }
            }, scope = lifecycleScope)
        }

        // 根据 Intent value 设置对应页面
        if (stringExtra2.isNullOrEmpty()) {
            // 任务执行期间显示广告对话框
            if (taskStatus.isRunning) {
                AdDialogLauncher.showAdDialog(childFragmentManager, requireActivity(), binding.root as ViewGroup)
            } else {
                // 未设置时间戳：显示加载对话框
                if (!PrefsStore.isTimestampSet()) {
                    // With no timestamp stored, the loading dialog wins; otherwise the reward ad
                    // dialog appears only when zeroTime equals server time truncated to the day,
                    // and nothing is shown on a mismatch.
                    AdDialogLauncher.createLoadingDialog().show(childFragmentManager, StringDecoder.decode("", ""))
                } else if (taskStatus.zeroTime == SyncScheduler.getServerTimeMillis().truncateToDay()) {
                    // 时间匹配：显示广告对话框
                    RewardAdDialog().show(childFragmentManager, StringDecoder.decode("", ""))
                }
            }
        } else {  // Intent value 非空则显示指定页面的 UI
            // Any non-empty extra hands control to the subclass hook and bypasses all the dialogs
            // above.
            onTextEmpty()
        }

        // 定期检查是否失去焦点或重新获得焦点
        lifecycleScope.launchWhenResumed {
            // The loop lives in lifecycleScope, so it ends with the lifecycle and is suspended
            // while not resumed.
            while (true) {
                delay(1000)
                // A detached fragment has no activity and is treated as unfocused.
                val isFocused = activity?.hasWindowFocus() ?: false
                // Only transitions notify the listener: false then true calls resumeRefresh once,
                // and a steady true calls nothing.
                if (windowFocused != isFocused) {
                    if (isFocused) {
                        // 重新获得焦点：恢复广告刷新
                        focusListener?.resumeRefresh()
                    } else {
                        // 失去焦点：暂停广告刷新
                        focusListener?.pauseRefresh()
                    }

                    windowFocused = isFocused
                }
            }
        }
    }

    /**
     * Default does nothing; setupViews calls it only when stringExtra2 is non-empty.
     */
    open fun onTextEmpty() {}

    /**
     * Reached from Label events: award day mode opens RewardTaskActivity, otherwise the dialog is
     * added to the activity's fragment manager, and commitAllowingStateLoss lets the add go
     * through even after state is saved.
     */
    fun launchNextScreen() {
        // 根据标记打开 Activity 或添加对话框
        if (NoviceAwardHelper.hasAwardDayMode()) {
            requireActivity().startActivity(Intent(context, RewardTaskActivity::class.java))
        } else {
            requireActivity().supportFragmentManager.beginTransaction().add(AnimatedItemsDialog(), StringDecoder.decode("", "")).commitAllowingStateLoss()
        }
    }

    /**
     * 定义在当前页面失去焦点或重新获得焦点时需要做的操作。
     */
    open val focusListener: AdBannerView?
        get() = null

    override fun onPause() {
        super.onPause()

        // 页面暂停时暂停广告刷新
        focusListener?.pauseRefresh()
        // Resetting to false makes the poll see regained focus after resume as a change, so it
        // calls resumeRefresh to undo the pause made here.
        windowFocused = false
    }
}
