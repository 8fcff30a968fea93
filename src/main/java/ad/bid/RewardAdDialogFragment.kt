/*
 * Shows a full-screen, top-anchored dialog that cannot be cancelled by the user. It displays
 * reward amounts taken from app config and plays a timed entrance sequence, and once the watch-ad
 * area finishes sliding in it loads a native ad into its own container. Tapping the watch button
 * loads task slot 2001 with this fragment as the load listener, and a loaded ad is shown with the
 * fragment as its event listener. When revenue is reported, the params are checked, the task state
 * is refreshed, an AdLoadingDialog is opened and this dialog is dismissed. The close button
 * instead posts two bus events and dismisses.
 */
package ad.bid

import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import ObroNo.AdRequestChecker
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import app.error.AppError
import app.analytics.EventTracker
import app.animation2.pulseInfinite as createPulseAnimator
import android.animation.ValueAnimator
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.ads.interstitial.AppConfigManager
import app.ads.interstitial.BindingDialogFragment
import app.R
import databinding.DialogRewardAdBinding
import eventbus.EventBus
import eventbus.EventBusProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ad.detail.keys.StringDecoder
import MidaVio.TaskState
import EvteLin.ToastHelper as ToastDispatcher
import EvteLin.ToastHelper
import extensions.setVisible
import extensions.cancelOnDestroy
import wallet.WalletUpdateEvent

/**
 * 任务中心奖励广告弹窗
 *
 * 展示奖励数值，用户点击观看广告后加载并展示任务广告；
 * 入场动画结束后在弹窗内加载原生广告。
 */
class RewardAdDialogFragment : BindingDialogFragment<DialogRewardAdBinding>(), AdLoadListener, AdEventListener {

    // ==================== 配置方法 ====================

    override fun getGravity(): Int = Gravity.TOP

    /**
     * Width and height are both MATCH_PARENT, so the window covers the screen and the card's
     * position comes only from the margins set in onResume.
     */
    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * Dim amount handed to the base dialog, close to fully opaque so the page behind is mostly
     * hidden.
     */
    override fun getDimAmount(): Float = 0.9f

    override fun getScreenName(): String = StringDecoder.decode("", "")


    // ==================== Lifecycle ====================

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DialogRewardAdBinding {
        // attachToParent is false, so the base class decides where the inflated root goes.
        return DialogRewardAdBinding.inflate(inflater, container, false)
    }

    override fun onResume() {
        // Margins are reapplied on every resume from dimension resources, truncated to whole
        // pixels by toInt, with the bottom margin fixed at 0.
        super.onResume()
        (binding.cardLayout.layoutParams as ConstraintLayout.LayoutParams)
            .setMargins(
                resources.getDimension(R.dimen.card_horizontal_margin).toInt(),
                resources.getDimension(R.dimen.card_top_margin).toInt(),
                resources.getDimension(R.dimen.card_horizontal_margin).toInt(),
                0
            )
    }

    override fun initViews() {
        // 设置弹窗不可关闭
        setCancelableOnTouchOutside(false)
        // Together with the outside-touch setting, back press and outside taps cannot dismiss the
        // dialog, leaving the close button and the ad-reported path as the exits.
        setCancelable(false)

        // 显示任务奖励详情
        configureRewardDisplay()

        // 预加载任务广告位
        AdSlotManager.instance.preload(2001)

        // 设置按钮点击监听器
        binding.watchAdButton.setOnClickListener { onWatchAdClick(it) }
        // Listeners are set here, but the close button is only made visible near the end of the
        // entrance sequence.
        binding.closeButton.setOnClickListener { onCloseClick(it) }

        // 开始入场动画
        startEntranceAnimation()
    }

    // ==================== UI 配置 ====================

    /**
     * 配置奖励显示内容
     * 将奖励值按比例换算后显示
     */
    private fun configureRewardDisplay() {
        val config = AppConfigManager.configOrDefault
        // This is a floating-point division, so a divisor of 0 yields infinity or NaN rather than
        // throwing. For example, 5000 coins at 10000 per dollar gives 0.5.
        val rewardAmount = config.rewardCoins.toFloat() / config.coinsPerDollar

        // Floating toString always keeps a decimal part, so 10000 coins at 10000 per dollar shows
        // as 1.0, not 1.
        binding.rewardAmountText.text = rewardAmount.toString()
        binding.buttonRewardText.text = rewardAmount.toString()
        binding.bonusAmountText.text = (config.bonusCoins.toFloat() / config.coinsPerDollar).toString()
    }

    /**
     * 开始入场动画序列
     * 包括：卡片弹入、按钮动画、广告位展示等
     */
    fun startEntranceAnimation() {
        // The delays add up. The card appears at 300 ms, the task section at 860, the action group
        // at 1360, the right button at 1620, the badge at 1970, the watch-ad slide at 2770 and the
        // close button at 2830.
        lifecycleScope.launch {
            // 延迟后展示卡片
            delay(300)
            binding.cardLayout.setVisible()
            binding.cardLayout.startAnimation(
                AnimationUtils.loadAnimation(requireContext(), R.anim.zoom_in)
            )

            // 展示任务区域
            delay(560)
            binding.taskSection.setVisible()
            binding.taskSection.startAnimation(
                AnimationUtils.loadAnimation(requireContext(), R.anim.zoom_in)
            )

            // 展示操作按钮组
            delay(500)
            binding.actionGroup.setVisible()
            binding.actionGroup.startAnimation(
                AnimationUtils.loadAnimation(requireContext(), R.anim.zoom_in)
            )

            // 展示右侧按钮
            delay(260)
            binding.rightButton.setVisible()
            binding.rightButton.startAnimation(
                AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in)
            )

            // 奖励徽标弹跳动画
            delay(350)
            binding.rewardBadge.setVisible()
            // The badge is made visible before its scale is driven, so it becomes visible and then
            // runs the 600 ms bounce.
            createTieredBounceAnimator().apply {
                addUpdateListener { updateScale(it) }
            }.start()

            // 观看广告区域滑入，结束后加载原生广告
            delay(800)
            // The slide-in animation is kept in a variable so that its end can trigger the pulse
            // animation and the native ad load.
            val slideLeft = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_in)
            binding.watchAdLayout.setVisible()
            binding.watchAdLayout.startAnimation(slideLeft)

            slideLeft.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                // The native ad request starts only after the slide-in ends, not at a fixed delay,
                // so it comes after the main entrance steps.
                override fun onAnimationEnd(animation: Animation?) {
                    // 启动按钮脉冲动画
                    createPulseAnimator(binding.watchAdLayout).cancelOnDestroy(viewLifecycleOwner).start()

                    // 加载原生广告
                    AdSlotManager.instance.loadAd(
                        1041,
                        resources.getDimension(R.dimen.native_ad_width).toInt(),
                        0,
                        listener = object : AdLoadListener {
                            // On success, the container is shown, the ad is rendered with no event
                            // listener, and slot 1041 is preloaded at a separate preload width for
                            // the next request.
                            override fun onAdLoaded(adFlyweight: AdFlyweight) {
                                // 展示原生广告容器并在其中展示广告，随后预加载下一个
                                binding.nativeAdContainer.setVisible()
                                binding.nativeAdContainer.startAnimation(
                                    AnimationUtils.loadAnimation(requireContext(), R.anim.slide_in)
                                )
                                // If the fragment is no longer attached to an activity, the show
                                // is skipped, but the preload below still runs.
                                activity?.let { adFlyweight.show(it, binding.nativeAdContainer, null) }
                                AdSlotManager.instance.preload(
                                    1041,
                                    resources.getDimension(R.dimen.native_ad_preload_width).toInt()
                                )
                            }

                            // A timeout shows nothing and only preloads slot 1041 again.
                            override fun onAdTimeout() {
                                // 超时后预加载下一个原生广告
                                AdSlotManager.instance.preload(
                                    1041,
                                    resources.getDimension(R.dimen.native_ad_preload_width).toInt()
                                )
                            }
                        },
                        scope = lifecycleScope
                    )
                }
                override fun onAnimationRepeat(animation: Animation?) {}
            })

            // 展示关闭按钮
            delay(60)
            // The close button appears 60 ms after the watch-ad slide starts, so it shows while
            // that slide is still running.
            binding.closeButton.setVisible()
            binding.closeButton.startAnimation(
                AnimationUtils.loadAnimation(requireContext(), R.anim.slide_in)
            )
        }
    }

    /**
     * 创建分层弹跳动画
     * 用于奖励徽标的缩放效果
     */
    private fun createTieredBounceAnimator(): ValueAnimator {
        // With three values and a linear interpolator, keyframes sit at fractions 0, 0.5 and 1.
        // The scale goes 0.5 to 1.15 over 300 ms and then back to 1.0. At 150 ms it is 0.5 + 0.65
        // × 0.5 = 0.825.
        return ValueAnimator.ofFloat(0.5f, 1.15f, 1.0f).apply {
            interpolator = LinearInterpolator()
            duration = 600
        }
    }

    /**
     * 更新徽标缩放效果
     */
    private fun updateScale(animator: ValueAnimator) {
        // The animated value is always a Float because the animator was built with ofFloat.
        val scale = animator.animatedValue as Float
        binding.rewardBadge.scaleX = scale
        binding.rewardBadge.scaleY = scale
    }

    // ==================== 点击事件处理 ====================

    /**
     * 关闭按钮点击处理
     * 发送关闭相关事件并关闭弹窗
     */
    private fun onCloseClick(view: View) {
        // The watch area is disabled before dismissing so that a late tap cannot start an ad load
        // while the dialog is closing.
        binding.watchAdLayout.setClickable(false)
        // Each event is posted under its class name as the key. The wallet event follows the
        // EmptyHolder post.
        EventBusProvider.of(EventBus::class.java).post(EmptyHolder::class.java.name, EmptyHolder(), 0L)
        EventBusProvider.of(EventBus::class.java).post(WalletUpdateEvent::class.java.name, WalletUpdateEvent(), 0L)
        // The allowing-state-loss variant does not throw if the host's state is already saved.
        dismissAllowingStateLoss()
    }

    /**
     * 观看广告按钮点击处理
     * 加载任务广告
     */
    private fun onWatchAdClick(view: View) {
        EventTracker.trackClick(StringDecoder.decode("", ""))
        // The tapped view is disabled so that repeated taps cannot queue more than one load of
        // slot 2001. It is not re-enabled in this class.
        view.setClickable(false)
        notifyHostDialogDismissed()
        // This slot was preloaded in initViews. The results come back through onAdLoaded or
        // onAdTimeout below.
        AdSlotManager.instance.loadAd(2001, listener = this, scope = lifecycleScope)
    }

    // ==================== AdLoadListener 实现 ====================

    /**
     * 广告加载成功回调
     * 在弹窗根布局中展示广告，并以本弹窗作为广告事件监听器
     *
     * @param adFlyweight 已加载的广告对象
     */
    override fun onAdLoaded(adFlyweight: AdFlyweight) {
        notifyHostDialogOpened()
        EventTracker.trackLoad(StringDecoder.decode("", ""))
        // The show is deferred until the fragment is resumed, so an ad that loads while the screen
        // is paused waits instead of being shown.
        lifecycleScope.launchWhenResumed {
            // Passing this fragment as the event listener routes onAdShown, onAdClicked and
            // onAdReported back here.
            activity?.let { adFlyweight.show(it, binding.rootLayout, this@RewardAdDialogFragment) }
        }
    }

    /**
     * 广告显示失败回调
     * 记录错误日志
     *
     * @param adError 错误信息
     */
    override fun onAdShowError(adError: AppError) {
        EventTracker.trackFail(StringDecoder.decode("", ""))
    }

    /**
     * 广告加载超时回调
     */
    override fun onAdTimeout() {
        // A timeout shows a toast and leaves the dialog open.
        EventTracker.trackLoad(StringDecoder.decode("", ""))
        notifyHostDialogOpened()
        ToastDispatcher.show(
            "",
            "",
            ToastHelper
        )
    }

    // ==================== AdEventListener 实现 ====================

    /**
     * 广告展示回调
     */
    override fun onAdShown() {
        EventTracker.trackShow(StringDecoder.decode("", ""))
    }

    /**
     * 广告点击回调
     */
    override fun onAdClicked() {
        // A click only records a tracking event. The dialog stays open until revenue is reported.
        EventTracker.trackFail(StringDecoder.decode("", ""))
    }

    /**
     * 广告收益上报回调
     * 上报广告参数、刷新任务状态并显示广告加载对话框
     *
     * @param uuid 唯一标识
     * @param slotId 广告位ID
     * @param platformId 广告平台ID
     * @param adId 广告ID
     * @param price 收益
     * @param adActivityTime 广告活动时间
     * @param requestId 请求ID
     */
    override fun onAdReported(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String
    ) {
        // 参数校验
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

        // This runs only after the request checker above returns.
        EventTracker.trackRevenue(StringDecoder.decode("", ""))
        notifyHostDialogOpened()
        // The task state is refreshed before the loading dialog opens.
        TaskState.refresh(true)

        // 显示广告加载对话框
        AdLoadingDialog().show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
        // This is the only exit besides the close button, and it tolerates an already-saved host
        // state.
        dismissAllowingStateLoss()
    }

}
