/*
 * Shows a full-screen coin dialog that pops in its coin image, pulses the watch-ad button and
 * reveals the close button after about 3.5 seconds. Tapping watch-ad loads slot 2000 with the
 * dialog itself as load listener; onAdLoaded then shows the ad with the dialog as event listener.
 * A click on that ad preloads slot 1040 and may pick a follow-up slot into adSlotId. When a
 * matching TaskRewardRecord arrives on the event bus, the code first tries that follow-up slot,
 * then opens the reward dialog through showCoinReward. Every dismissal except the help button's
 * runs the shrink-fade exit animation first.
 */
package app.coinreward.dialog

import app.R
import app.ads.AdConfig
import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import ObroNo.AdRequestChecker
import app.ads.interstitial.BindingDialogFragment
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import app.coinreward.RewardDialogFragment
import EvteLin.AppContextHolder
import EvteLin.ToastHelper as ViewExtensions
import extensions.setGone
import extensions.setVisible
import extensions.cancelOnDestroy
import app.databinding.ViewBindings2.DialogCoinBinding
import app.error.AppError
import eventbus.EventBus
import eventbus.EventBusProvider
import app.model.AdEvent
import app.task.TaskRewardRecord
import app.view.WindowUtils as UiUtils
import ad.detail.keys.StringTable
import device.info.ScreenMetrics

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 金币奖励弹窗
 */
class CoinRewardDialog : BindingDialogFragment<DialogCoinBinding>(), AdLoadListener,AdEventListener {

    /**
     * Follow-up slot chosen in onAdClicked; it stays null until a click lands on 1 or 5 of the
     * random roll, and the reward handler skips the extra ad while it is null.
     */
    private var adSlotId : Int? = null
    override fun getScreenName(): String {
        return StringTable.decode("", "")
    }
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogCoinBinding {
        return DialogCoinBinding.inflate(inflater, container, false)
    }

    /**
     * Zero means the window behind the dialog gets no dimming.
     */
    override fun getDimAmount(): Float {
        return 0f
    }
    override fun initViews() {
        // Slot 2000 is also the slot the watch-ad button loads below.
        AdSlotManager.getInstance().showAd(2000)
        // Both flags force the user to leave through the close, help or watch-ad paths.
        setCancelableOnTouchOutside(false)
        setCancelable(false)


        // Pop-in: the coin overshoots from 0.8 to 1.1 and settles at 1.0 over 500 ms, with alpha
        // following the same value.
        ValueAnimator.ofFloat(0.8f, 1.1f, 1.0f).apply {
            duration = 500L
            addUpdateListener {
                binding.coinImage.scaleX = it.animatedValue as Float
                binding.coinImage.scaleY = it.animatedValue as Float
                binding.coinImage.alpha = it.animatedValue as Float
            }
            start()
        }

        // Runs in lifecycleScope so the delays stop if the fragment is destroyed before they
        // finish.
        lifecycleScope.launch {
            delay(500L)
            ValueAnimator.ofFloat(1.0f, 1.2f, 1.0f).apply {
                // 动画参数在每次更新时设置
                addUpdateListener {
                    binding.watchAdButton.scaleX = it.animatedValue as Float
                    binding.watchAdButton.scaleY = it.animatedValue as Float

                    duration = 800L
                    interpolator = LinearInterpolator()
                    repeatMode = ValueAnimator.RESTART
                    repeatCount = ValueAnimator.INFINITE
                    startDelay = 300L
                }
                start()
            }.cancelOnDestroy(viewLifecycleOwner)
            // With the first 500 ms delay, the close button appears about 3.5 seconds after
            // initViews.
            delay(3000L)
            binding.closeButton.setVisible()
        }

        // 看广告按钮
        binding.watchAdButton.setOnClickListener {
            // Passing this routes the result to onAdLoaded or onAdTimeout below.
            AdSlotManager.getInstance().loadAd(2000, listener = this, scope = lifecycleScope )
        }

        // 帮助按钮
        binding.helpButton.setOnClickListener {
            // Calls the base dismiss directly, so the exit animation is skipped before the
            // activity opens.
            super.dismissAllowingStateLoss()
            val intent = Intent(StringTable.decode("", ""))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addCategory(StringTable.decode("", ""))
            // Starting from the application context is why FLAG_ACTIVITY_NEW_TASK is set.
            AppContextHolder.appContext!!.startActivity(intent)
        }

        // 关闭按钮
        binding.closeButton.setOnClickListener {
            // Hidden first so it can't be tapped again during the 300 ms exit animation.
            binding.closeButton.setGone()
            dismissAllowingStateLoss()
        }

        // 监听任务奖励
        EventBusProvider.get(EventBus::class.java).observe(
            this,
            TaskRewardRecord::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ){ record: TaskRewardRecord ->

            if (record.taskPosition == StringTable.decode("", "")) {
                /**
                 * When adSlotId is set and canShowAd allows it, the reward waits for the ad to be
                 * shown, fail or time out; otherwise it shows at once.
                 */
                adSlotId?.let {
                    if (AdSlotManager.getInstance().canShowAd(it, 0, 0)){
                        AdSlotManager.getInstance().loadAd(it, listener = object : AdLoadListener{
                            override fun onAdLoaded(adFlyweight: AdFlyweight) {
                                adFlyweight.show(requireActivity(), binding.rootLayout,object : AdEventListener{
                                    override fun onAdShown() {
                                    }

                                    override fun onAdClicked() {
                                    }

                                    override fun onAdShowError(adError: AppError) {
                                        // A failed show still pays out, so the reward never
                                        // depends on the ad.
                                        showCoinReward(record.reward)
                                    }

                                    override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
                                        AdRequestChecker.reportAdEvent("", "", uuid, "", "", adId, "", "", requestId)
                                        // The reward follows the report, not onAdShown, which does
                                        // nothing.
                                        showCoinReward(record.reward)
                                    }
                                })
                            }

                            override fun onAdTimeout() {
                                showCoinReward(record.reward)
                            }
                        }, scope = lifecycleScope)
                        // Skips the direct showCoinReward below; the callbacks above give the
                        // reward instead.
                        return@observe
                    }
                }
                showCoinReward(record.reward)
            }
        }
    }

    private fun showCoinReward(coinNum: Int) {
        // Waits until resumed so the child dialog is shown only when the fragment manager can take
        // it, e.g. after coming back from a full-screen ad.
        lifecycleScope.launchWhenResumed {
            // Cleared before dismissing, so the base class's dismiss listener doesn't fire for
            // this hand-off to the reward dialog.
            dismissListener = null
            RewardDialogFragment.newInstance(coinNum).show(
                requireActivity().supportFragmentManager,
                StringTable.decode("", "")
            )
            notifyHostDialogClosed()
            dismissAllowingStateLoss()
        }
    }

    override fun onAdLoaded(adFlyweight: AdFlyweight) {
        // The host is told the dialog is closed before the ad shows, though this dialog stays open
        // under it.
        notifyHostDialogClosed()
        adFlyweight.show(requireActivity(), binding.rootLayout,this)
    }

    /**
     * A load timeout shows a toast and tells the host, but leaves the dialog open so the user can
     * retry or close.
     */
    override fun onAdTimeout() {
        ViewExtensions.showToast(StringTable.decode("", ""))
        notifyHostDialogClosed()
    }

    override fun onAdShown() {

    }

    override fun onAdClicked() {
        // 预加载广告，并随机选择一个广告位
       activity?.let {
            // Preloads slot 1040 sized to the screen width and the reward ad height dimension.
            AdSlotManager.getInstance().prepareAds(
                1040,
                screenWidth = ScreenMetrics.getScreenWidth(it),
                adHeight = resources.getDimension(R.dimen.reward_ad_view_height).toInt()
            )
           // Example: a roll of 1 sets 1030 and 5 sets 1020; 2, 3 or 4 leave adSlotId unchanged,
           // null on a first click.
           val type = (1..5).random()
           when (type) {
               1 -> {
                   adSlotId = 1030
               }
               5 -> {
                   adSlotId = 1020
               }
           }

           // Shows the chosen slot right away; the reward handler later loads it again through
           // loadAd.
           adSlotId?.let { adSlotId ->
               AdSlotManager.getInstance().showAd(adSlotId)
           }
        }
    }



    override fun onAdShowError(adError: AppError) {
        ViewExtensions.showToast(StringTable.decode("", ""))
        notifyHostDialogClosed()
    }

    override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
        // Shows a hint and sends the report event; the coin reward itself waits for the
        // TaskRewardRecord on the event bus.
        showHint(StringTable.decode("", ""))
        AdConfig.reportSendEvent(
            StringTable.decode("", ""),
            AdEvent(
                uuid,
                slotId,
                platformId,
                adId,
                price,
                adActivityTime
            )
        )
    }

    /**
     * Both sizes match the parent so the dialog window fills the screen.
     */
    override fun getWindowWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun getWindowHeight(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }




    override fun onResume() {
        super.onResume()
        // Runs on every resume, so it is reapplied after returning from an ad or another screen.
        UiUtils.setImmersive(requireActivity(), true)
    }

    /**
     * Every normal dismiss, including showCoinReward and the close button, goes through this 300
     * ms shrink-fade first.
     */
    override fun dismissAllowingStateLoss() {
        //结束动画
        ValueAnimator.ofFloat(1.0f, 0f).apply {
            duration = 300L
            addUpdateListener {
                binding.coinImage.scaleX = it.animatedValue as Float
                binding.coinImage.scaleY = it.animatedValue as Float
                binding.coinImage.alpha = it.animatedValue as Float
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                  // The real dismiss happens only in onAnimationEnd; onAnimationCancel does
                  // nothing.
                  super@CoinRewardDialog.dismissAllowingStateLoss()
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }
}
