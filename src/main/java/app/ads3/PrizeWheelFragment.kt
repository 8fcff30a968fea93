/*
 * Runs a sign-in prize screen: a four-column grid of reward boxes fed by view-model flows, a spin
 * button that pulses while coins are above zero, and ad task dialogs that grant rewards. Pressing
 * spin with coins plays a short button scale plus a separate animation view, and when that view's
 * animation ends the view model signs today and a reward dialog opens, whose reward reloads the
 * reward ids on dismissal. The adapter and grid decoration both receive this fragment, which
 * answers getTimesAt and consumeTimes for them. isReady is shared between the spin handler and the
 * coin collector so a running spin suppresses the pulse.
 */
package app.ads3

import app.ads.interstitial.AdDialogLauncher
import app.ads.interstitial.AppResources
import app.ads.interstitial.BaseViewBindingFragment
import app.ads.binding.PrizeWheelBinding
import app.analytics.EventTracker
import app.bmi.AdAnalytics
import app.coinreward.RewardListener
import app.view.WindowUtils
import app.ads.load.AdSlotManager
import app.quiz.QuizTracker
import app.quiz.ShowTracker
import ad.detail.keys.StringDecoder
import EvteLin.ToastHelper
import extensions.setGone
import extensions.setVisible
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.view.animation.LinearInterpolator
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager

class PrizeWheelFragment : BaseViewBindingFragment<PrizeWheelBinding>(), TimesProvider, TimesConsumer {
    private val viewModel: SignInViewModel by viewModels()
    private var rotationAngle = -45f
    /**
     * Lazy because requireContext() only works once the fragment is attached, and setupViews is
     * the first place that touches it.
     */
    private val adapter by lazy { PrizeWheelTreasureAdapter(requireContext(), this) }
    private val repository by lazy { QuizTracker() }
    /**
     * False from a spin press until its 400 ms press animation ends; while false, coin emissions
     * do not restart the pulse.
     */
    var isReady = true
    /**
     * Pulses 1 → 1.2 → 1 over 1300 ms; the end listener puts the scale back to 1 so a cancel
     * mid-pulse does not leave the button enlarged.
     */
    val scaleAnimator by lazy {
        ValueAnimator.ofFloat(1f, 1.2f, 1f).apply {
            duration = 1300
            interpolator = BounceInterpolator()
            addUpdateListener { binding.spinButton.scaleX = it.animatedValue as Float; binding.spinButton.scaleY = it.animatedValue as Float }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                    binding.spinButton.scaleX = 1f
                    binding.spinButton.scaleY = 1f
                }
            })
        }
    }

    /**
     * The reward is claimed only if the dialog's reward listener fires; dismissing the dialog
     * without a reward leaves rewardId unclaimed.
     */
    override fun consumeTimes(rewardId: Int) {
        EventTracker.trackEvent(StringDecoder.decode("", ""))
        val prizeWheelAd = AdDialogLauncher.createTaskDialog(StringDecoder.decode("", ""))
        prizeWheelAd.assignRewardListener(object : RewardListener {
            override fun onReward() {
                viewModel.claimReward(rewardId)
            }
        })
        prizeWheelAd.show(childFragmentManager, StringDecoder.decode("", ""))
    }

    /**
     * index must lie within adapter.items, otherwise the list lookup throws.
     */
    override fun getTimesAt(index: Int): Int = adapter.getStatusExtraRes(adapter.items[index].status)
    override fun getScreenName(): String = StringDecoder.decode("", "")

    /**
     * The header's top margin is the status bar height plus an offset, so the header sits below
     * the bar; its bottom margin is 0.
     */
    override fun setupViews() {
        (binding.headerLayout.layoutParams as ConstraintLayout.LayoutParams).setMargins(
            resources.getDimension(AppResources.Dimen.MARGIN_HORIZONTAL).toInt(),
            (WindowUtils.statusBarHeight(requireContext()) + resources.getDimension(AppResources.Dimen.STATUS_BAR_OFFSET)).toInt(),
            resources.getDimension(AppResources.Dimen.MARGIN_HORIZONTAL).toInt(),
            0
        )
        // The column count 4 is also passed to the decoration below; the two must stay equal.
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 4, GridLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(GridSpacingDecoration(requireContext(), 4, this))
        // Each coin emission rebinds every cell, even when the reward list is unchanged;
        // collection restarts on every STARTED.
        lifecycleScope.launchWhenCreated {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.coinsFlow.collect { adapter.notifyDataSetChanged() }
            }
        }
        // the boxes: the adapter is handed the view model's four, again on each change
        lifecycleScope.launchWhenCreated {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.rewardListFlow.collect { adapter.setNewData(it) }
            }
        }
        lifecycleScope.launchWhenCreated {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // With coins 3 and no spin running the pulse starts, while coins 0 or isReady
                // false leave it idle.
                viewModel.coinsFlow.collect { if (it.toInt() > 0 && isReady) scaleAnimator.start() }
            }
        }
        // Collection runs only while resumed and is suspended in between.
        lifecycleScope.launchWhenResumed { viewModel.autoSignFlow.collect(AutoSignCollector(this@PrizeWheelFragment)) }
        // The first pulse runs once at setup, whatever the coin count.
        scaleAnimator.start()
        viewModel.initRewardIds()
        binding.spinButton.setOnClickListener {
            EventTracker.trackEvent(StringDecoder.decode("", ""))
            // Reads the flow's current value, so zero coins stops the press before any animation
            // or sign-in.
            if (viewModel.coinsFlow.value.toInt() == 0) {
                AdAnalytics.trackEvent("", "", ToastHelper.shared)
                return@setOnClickListener
            }
            // The pulse is cancelled and isReady cleared first so coin emissions during the spin
            // cannot restart it.
            scaleAnimator.cancel()
            isReady = false
            ValueAnimator.ofFloat(1f, 1.2f, 1f).apply {
                duration = 400
                interpolator = LinearInterpolator()
                // The button is re-enabled when this 400 ms scale ends, independent of the
                // animation view's own length.
                binding.spinButton.isClickable = false
                binding.animationView.setVisible()
                binding.animationView.playAnimation()
                addUpdateListener { valueAnimator -> binding.spinButton.scaleX = valueAnimator.animatedValue as Float; binding.spinButton.scaleY = valueAnimator.animatedValue as Float }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                        binding.spinButton.scaleX = 1f
                        binding.spinButton.scaleY = 1f
                        isReady = true
                        binding.spinButton.isClickable = isReady
                        rotationAngle = -45f
                    }
                })
            }.start()
        }
        binding.animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {}
            // Signing in and the reward dialog hang on the animation view finishing, not on the
            // button animation.
            override fun onAnimationEnd(animation: Animator) {
                binding.animationView.setGone()
                viewModel.signToday()
                ShowTracker.trackShown(AppResources.AdIds.PRIZE)
                val rewardDialog = AdDialogLauncher.createTaskDialog(StringDecoder.decode("", ""))
                // Local to this dialog: set by the reward, read at dismissal, and reset so a later
                // dismissal does not reload the ids again.
                var rewarded = false
                rewardDialog.assignRewardListener(object : RewardListener {
                    override fun onReward() {
                        rewarded = true
                    }
                })
                rewardDialog.setOnDialogDismissListener {
                    if (rewarded) {
                        rewarded = false
                        viewModel.initRewardIds()
                    }
                }
                rewardDialog.show(childFragmentManager, StringDecoder.decode("", ""))
            }

            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
        // Each toggle change goes straight to the view model.
        binding.toggle.setOnCheckedChangeListener { _, isChecked -> viewModel.setAutoSign(isChecked) }
        lifecycleScope.launchWhenResumed {
            // The slot height comes from the AD_HEIGHT dimension and results go to
            // AdRequestHandler.
            AdSlotManager.getInstance().loadAd(1040, resources.getDimension(AppResources.Dimen.AD_HEIGHT).toInt(), 0, AdRequestHandler(this@PrizeWheelFragment), lifecycleScope)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): PrizeWheelBinding = PrizeWheelBinding.inflate(inflater, container, false)
    override fun onDestroy() {
        super.onDestroy()
        // repository is lazy, so if nothing touched it earlier this call and pause() in onPause
        // first create it.
        repository.release()
    }

    override fun onPause() {
        super.onPause()
        repository.pause()
    }

    override fun onResume() {
        super.onResume()
        // The status bar is shown again on every resume.
        WindowUtils.setStatusBarHidden(requireActivity(), false)
    }
}
