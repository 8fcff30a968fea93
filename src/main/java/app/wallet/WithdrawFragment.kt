/*
 * Shows the wallet dialog, which lists withdrawal options, keeps the coin balance on screen and
 * runs ad-gated withdrawals and ad rewards. A wallet item change from the adapter goes to the view
 * model's checkWithdraw, and the answer comes back through onWithdrawResult as a
 * WithdrawErrorCode. START_WITHDRAW may show a cached ad from slot 1030 before calling
 * submitWithdraw, and SUCCESS plays a sound and asks the adapter for its next item. The ad button
 * runs a separate path: it loads slot 2000, reports the watched ad as a task and shows the coin
 * reward. initViews must run before any of this, because it reads the arguments, configures the
 * view model, prepares slot 1030, wires the clicks and starts collecting both flows.
 */
package app.wallet

import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import ObroNo.AdRequestChecker
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import app.bmi.AdAnalytics
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.ads.interstitial.BindingDialogFragment
import base.R
import app.ads.interstitial.GridSpacingItemDecoration as SpaceItemDecoration
import ad.detail.keys.StringDecoder
import databinding.GuideTipBinding
import databinding.WalletBinding
import device.info.ScreenMetrics
import app.error.AppError
import guide.GuideTip
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.coinreward.RewardDialogFragment
import sound.SoundPlayer
import MidaVio.TaskListener
import MidaVio.TaskReporter
import EvteLin.ToastHelper
import EvteLin.roundFloat

class WithdrawFragment : BindingDialogFragment<WalletBinding>(), View.OnClickListener, WalletListener,
    WithdrawCallback {

    /**
     * Read from the arguments in initViews; when true the guide is shown first, and the button
     * animation starts only after the guide is dismissed.
     */
    var guideMode: Boolean = false

    /**
     * Scoped to this fragment; it owns the item list and login days, and it performs both the
     * withdraw check and the submission.
     */
    private val viewModel by viewModels<WithdrawViewModel>()

    /**
     * Lazy, so requireContext runs only after the fragment is attached; passing this as the
     * listener routes item changes back to onWalletChanged.
     */
    private val adapter by lazy {
        WalletWithdrawAdapter(requireContext(), this)
    }

    /**
     * A null state is ignored; otherwise the fragment passes itself as the callback, so the
     * check's outcome arrives at onWithdrawResult.
     */
    override fun onWalletChanged(walletItemData: WithdrawState?) {
        walletItemData?.let {
            viewModel.checkWithdraw(it, this)
        }
    }

    override fun onWithdrawResult(withdrawErrorCode: WithdrawErrorCode, state: WithdrawState) {
        when (withdrawErrorCode) {
            WithdrawErrorCode.START_WITHDRAW -> {//开始广告提现
                // The ad is loaded only when slot 1030 already has one cached, so the withdrawal
                // never waits on a fresh network load; without a cache it submits at once.
                if (AdSlotManager.getInstance().hasCachedAd(1030, 0, 0)) {
                    AdSlotManager.getInstance().loadAd(
                        1030,
                        listener = object : AdLoadListener {
                            override fun onAdLoaded(adFlyweight: AdFlyweight) {
                                showAdSpace()
                                adFlyweight.show(
                                    requireActivity(),
                                    binding.adContainer,
                                    object : AdEventListener {
                                        override fun onAdShown() {
                                        }

                                        override fun onAdClicked() {

                                        }

                                        // A failed ad show still submits the withdrawal, so ad
                                        // errors never block it.
                                        override fun onAdShowError(adError: AppError) {
                                            viewModel.submitWithdraw(state, this@WithdrawFragment)
                                        }

                                        override fun onAdReported(
                                            uuid: String,
                                            slotId: Int,
                                            platformId: Int,
                                            adId: String,
                                            price: Long,
                                            adActivityTime: Long,
                                            requestId: String
                                        ) {
                                            AdRequestChecker.requireParams(
                                                "", "", uuid, "", "", adId, "", "", requestId
                                            )
                                            val reason = state.additional?.flag
                                            // Every START_WITHDRAW path ends in submitWithdraw,
                                            // which reports back here again with its own code: ad
                                            // reported, show error, timeout, or no cached ad.
                                            viewModel.submitWithdraw(state, this@WithdrawFragment)
                                        }

                                    })
                            }

                            // A load timeout falls through to a direct submission, the same as
                            // having no cached ad.
                            override fun onAdTimeout() {
                                //广告未能展示时直接提现
                                val reason = state.additional?.flag
                                viewModel.submitWithdraw(state, this@WithdrawFragment)
                            }

                        }
                    )
                } else {
                    //没有缓存的广告
                    val reason = state.additional?.flag
                    viewModel.submitWithdraw(state, this@WithdrawFragment)
                }
            }

            WithdrawErrorCode.SUCCESS -> {
                //提现成功
                showAdSpace()
                AdAnalytics.reportAdEvent("", "", ToastHelper)
                // The state's flag is handed to requestWithdraw, which forwards it to
                // adapter.findNextItem.
                requestWithdraw(state.additional?.flag)

            }

            WithdrawErrorCode.FAILED -> {
                //提现失败
                showHint(StringDecoder.decode("", ""))
            }

            WithdrawErrorCode.COIN_DISCONTENT -> {
                //金币不足
                showAdSpace()
                AdAnalytics.reportAdEvent("", "", ToastHelper)
            }

            WithdrawErrorCode.VIEW_COUNT_DISCONTENT -> {
                //广告观看次数不足
                showAdSpace()
                // The remaining count is needViewCount (0 when missing) minus the ads watched so
                // far; for example, needing 5 with 3 watched shows 2.
                ToastHelper.showToast(StringDecoder.decode("", "")
                        + "${(state.additional?.needViewCount ?: 0) - AdCountManager.adViewCount}" + StringDecoder.decode("", ""))
            }

            WithdrawErrorCode.LOGIN_DAY_DISCONTENT -> {
                showAdSpace()
                // The same subtraction applies to login days; for example, needing 7 days with
                // loginDays at 4 shows 3.
                ToastHelper.showToast(StringDecoder.decode("", "")
                        + "${(state.additional?.needLoginDays ?: 0) - viewModel.loginDays.value}" + StringDecoder.decode("", ""))
            }

        }
    }

    override fun getScreenName(): String {
        return StringDecoder.decode("", "")
    }

    override fun initViews() {
        // Missing arguments or a missing key both leave guideMode false.
        guideMode = arguments?.getBoolean(StringDecoder.decode("", ""), false) ?: false
        // The config is applied only when chapterFromJson returns non-null, so a missing or
        // unparsable string leaves the view model's defaults.
        chapterFromJson(arguments?.getString(StringDecoder.decode("", "")))?.run {
            viewModel.applyConfig(this)
        }
        // Warms slot 1030 so the hasCachedAd check in START_WITHDRAW can succeed later.
        AdSlotManager.getInstance().prepareAd(1030)
        if (guideMode) {
            showGuide()
        } else {
            startCoinAnimation()
        }
        binding.helpButton.setOnClickListener(this)
        binding.recordButton.setOnClickListener(this)
        binding.adButton.setOnClickListener(this)
        binding.closeButton.setOnClickListener(this)
        binding.recyclerView.adapter = adapter
        // Adds vertical spacing only between items; horizontal spacing stays 0.
        binding.recyclerView.addItemDecoration(
            SpaceItemDecoration(
                xSpacing = 0, ySpacing = resources.getDimension(R.dimen.wallet_item_spacing).toInt()
            )
        )

        //初始化余额
        lifecycleScope.launchWhenCreated {
            // Each balance emission updates both texts. The hint divides the coins by 10000 and
            // rounds with roundFloat(2), so 12345 coins become 1.2345 before rounding.
            WalletManager.balanceFlow.collect { coin ->
                binding.coinCountText.text = coin.toString()
                binding.hintText.text = getString(
                    R.string.balance_amount,
                    (coin / 10000f).roundFloat(2).toString()
                )
            }
        }
        //加载提现项目
        lifecycleScope.launchWhenCreated {
            // Null lists are skipped. Items are sorted ascending by coin, and sortedBy puts null
            // coins or null states first.
            viewModel.walletItems.collect {
                it?.let {
                    adapter.updateItems(it.sortedBy { state -> state?.coin }, true)
                }
            }
        }
    }

    /**
     * 显示操作指引
     */
    private fun showGuide() {

        // Anchors the guide on binding.adButton; the numeric builder arguments are passed through
        // unchanged.
        com.binioter.guideview.A230Akk3kkk_2()
            .AhhhAh767h1(binding.adButton)
            .A3qqqqAq473(150)
            .AA6r55rrrr(20)
            .AAt6334tttt(10)
            .Agg933gA6gg(object : com.binioter.guideview.A230Akk3kkk_2.A230Akk3kkk_3 {
                override fun A1vv287vvvA() {

                }

                // Dismissing the guide starts the button animation, which guide mode skipped in
                // initViews.
                override fun onDismiss() {
                    startCoinAnimation()
                }

            })
            .A1vv287vvvA(object : GuideTip {
                override fun getTipPosition(): Int {
                    return 4
                }

                // The tip view is inflated from GuideTipBinding without a parent and carries a
                // decoded text.
                override fun createTipView(inflater: LayoutInflater): View {
                    val bind = GuideTipBinding.inflate(inflater)
                    bind.textView.text = StringDecoder.decode("", "")
                    return bind.root
                }

                override fun getTipGravity(): Int {
                    return 48
                }

                override fun getXOffset(): Int {
                    return 0
                }

                override fun getYOffset(): Int {
                    return 10
                }

            }).A230Akk3kkk().Aa735aa3aAa(requireActivity())
    }

    /**
     * attachToRoot is false, so the base class can attach the root itself.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): WalletBinding {
        return WalletBinding.inflate(inflater, container, false)
    }

    /**
     * 启动图标抖动动画
     */
    private fun startCoinAnimation() {
        // The keyframes 1, 0.8, 1, 0.8, 1 over 1500 ms with linear timing make two pulses, each
        // lasting 750 ms.
        val animator = ValueAnimator.ofFloat(1f, 0.8f, 1f, 0.8f, 1f)
        animator.duration = 1500
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener {
            binding.adButton.scaleX = animator.animatedValue as Float
            binding.adButton.scaleY = animator.animatedValue as Float
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // Restarting after a 500 ms delay gives a 2000 ms cycle. Because the restart is
            // launched in lifecycleScope, the loop stops once that scope is cancelled.
            override fun onAnimationEnd(p0: Animator) {
                lifecycleScope.launch {
                    delay(500)
                    animator.start()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        animator.start()
    }

    /**
     * 进行广告上报，并尝试提现
     */
    private fun requestWithdraw(reason: String?) {
        // Runs only on SUCCESS. It frees the ad space, logs the event, plays the withdraw sound
        // and then lets the adapter advance past the item named by reason.
        showAdSpace()
        AdAnalytics.reportAdEvent("", "", ToastHelper)

        SoundPlayer.play(R.raw.withdraw_sound)
        adapter.findNextItem(reason)
    }

    /**
     * Compares the clicked view against each bound button by equality; any other view does
     * nothing.
     */
    override fun onClick(v: View?) {
        if (v == binding.closeButton) {
            // dismissAllowingStateLoss avoids the exception that dismiss throws once the state has
            // been saved.
            dismissAllowingStateLoss()
        } else if (v == binding.helpButton) {
            val dialog = CloseDialogFragment()
            dialog.show(childFragmentManager, StringDecoder.decode("", ""))
        } else if (v == binding.recordButton) {
            startActivity(Intent(requireContext(), WithdrawalRecordActivity::class.java))
        } else if (v == binding.adButton) {
            showHint(StringDecoder.decode("", ""))
            // The load is tied to lifecycleScope, so it is cancelled with the fragment's
            // lifecycle.
            AdSlotManager.getInstance().loadAd(2000,
                listener = object : AdLoadListener {
                    override fun onAdLoaded(adFlyweight: AdFlyweight) {
                        showAdSpace()
                        adFlyweight.show(
                            requireActivity(),
                            binding.adContainer,
                            object : AdEventListener {
                                override fun onAdShown() {
                                }

                                // A click on the shown ad prepares slot 1040, sized to the screen
                                // width and the banner height dimension.
                                override fun onAdClicked() {
                                    AdSlotManager.getInstance().prepareAd(
                                        1040,
                                        ScreenMetrics.getScreenWidth(requireActivity()),
                                        resources.getDimension(R.dimen.ad_banner_height).toInt()
                                    )
                                }

                                override fun onAdShowError(adError: AppError) {
                                    showAdSpace()
                                    AdAnalytics.reportAdEvent("", "", ToastHelper)
                                }

                                override fun onAdReported(
                                    uuid: String,
                                    slotId: Int,
                                    platformId: Int,
                                    adId: String,
                                    price: Long,
                                    adActivityTime: Long,
                                    requestId: String
                                ) {
                                    AdRequestChecker.requireParams(
                                        "", "", uuid, "", "", adId, "", "", requestId
                                    )
                                    showHint(StringDecoder.decode("", ""))
                                    // Passes the reported ad's details to TaskReporter, which runs
                                    // in lifecycleScope and answers through onError or onReward.
                                    TaskReporter.reportTask(
                                        uuid,
                                        StringDecoder.decode("", ""),
                                        slotId,
                                        platformId,
                                        adId,
                                        price,
                                        adActivityTime,
                                        object : TaskListener {
                                            override fun onError(code: Int, message: String) {
                                                showAdSpace()
                                            }

                                            // Shows the reward dialog with the coin count
                                            // truncated to Int. It then increments the ad view
                                            // count that the VIEW_COUNT_DISCONTENT message
                                            // subtracts.
                                            override fun onReward(rewardCoinNumber: Long) {
                                                showAdSpace()
                                                RewardDialogFragment.newInstance(
                                                    rewardCoinNumber.toInt(),
                                                    StringDecoder.decode("", "")
                                                ).show(childFragmentManager, StringDecoder.decode("", ""))
                                                AdCountManager.incrementAdViewCount()
                                            }

                                        }, lifecycleScope
                                    )
                                }

                            })
                    }

                    // On timeout the ad space is released and the event is logged, and no reward
                    // is given.
                    override fun onAdTimeout() {
                        showAdSpace()
                        AdAnalytics.reportAdEvent("", "", ToastHelper)
                    }

                }, scope = lifecycleScope
            )
        }
    }
}
