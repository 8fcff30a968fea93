/*
 * Shows a full-screen lucky-draw withdraw dialog and routes the player to a follow-up dialog. The
 * companion's show fetches the payment policy, decides whether the current WithdrawState
 * qualifies, and passes it, with an optional novice item, to the new dialog as JSON arguments.
 * initViews reads those back, binds the prize grid to the view model's flows, totals qualifying
 * saved wallet items, and starts the pop-in, pulse and label-blink animations. A withdraw tap
 * computes a prize value and calls drawPrize with the dialog as its ActionListener; onAction then
 * opens WithdrawAdDialog or RatingDialog and dismisses this one.
 */
package app.luckydraw

import MidaVio.TaskState
import EvteLin.ToastHelper
import eventbus.EventBus
import eventbus.EventBusProvider
import app.databinding.WithdrawDialogBinding
import JallaVo.ActionListener
import app.task.TaskRewardRecord
import app.placeholder.AppLogger as AppLog
import app.bmi.AdAnalytics
import ad.detail.keys.StringDecoder
import app.ads.interstitial.BindingDialogFragment
import app.ads.interstitial.GridSpacingItemDecoration
import app.ads.interstitial.R
import app.wallet.ResultCallback
import app.wallet.WalletItemDatabaseHolder
import app.wallet.WalletManager
import app.wallet.WithdrawItem
import app.wallet.WithdrawState
import app.wallet.fromJson
import app.wallet.fromWalletItemData
import app.wallet.sectionFromJson
import app.wallet.sectionToJson
import app.wallet.toJson
import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import extensions.cancelOnDestroy

class WithdrawDialog : BindingDialogFragment<WithdrawDialogBinding>(), ActionListener {
    /**
     * Parsed from the arguments in initViews; null when show found no qualifying state.
     */
    private var withdrawConfig: WithdrawState? = null
    private var selectedItem: WithdrawItem? = null
    /**
     * Running total in coin units (cash × 100) of qualifying saved wallet items, added to by the
     * database collector in initViews.
     */
    private var withdrawAmount: Int = 0
    /**
     * Set on each withdraw tap and read later in onAction to choose the follow-up dialog.
     */
    var canWithdraw: Boolean = false
    /**
     * Lazy because requireContext() only works once the fragment is attached.
     */
    private val adapter: SelectionAdapter by lazy { SelectionAdapter(requireContext()) }
    private val viewModel: LuckyDrawViewModel by viewModels()
    /**
     * Button pulse between full and 90% scale, reversing forever; started only after the card's
     * pop-in ends.
     */
    private val pulseAnimator: ValueAnimator by lazy {
        ValueAnimator.ofFloat(1.0f, 0.9f).apply {
            addUpdateListener { animator: ValueAnimator ->
                val value = animator.animatedValue as Float
                binding.withdrawButton.scaleX = value
                binding.withdrawButton.scaleY = value
            }
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }
    }

    companion object {

        /**
         * Guards against stacking dialogs while the policy fetch is in flight; it is cleared once
         * a dialog is shown or the fetch fails.
         */
        private var isShowing: Boolean = false

        fun show(fragmentManager: FragmentManager,fakeNoviceWalletItemData: WithdrawItem? = null,) {
            AppLog.AppLogger.instance.log(StringDecoder.decode("", "") + isShowing)
            if (isShowing){
                return
            }

            isShowing = true
            GlobalScope.launch {
                AppLog.AppLogger.instance.log(StringDecoder.decode("", "") + isShowing)
                AppLog.AppLogger.instance.log(StringDecoder.decode("", "") + isShowing)
                WalletManager.instance.fetchPaymentPolicy(object : ResultCallback {
                    override fun onSuccess() {

                        val manager: WalletManager = WalletManager.instance
                        val state: WithdrawState? = manager.getCurrentState()
                        val canShow = state?.additional?.canWithDraw == true

                        // The state is passed on only if its canWithDraw flag is set, remain is
                        // positive and the cash flow covers its coin cost. For example, coin 1000,
                        // remain 1 and cash flow 1200 qualify, while cash flow 900 gives null.
                        val data = if (canShow && state!!.remain > 0 && WalletManager.cashFlow.value >= state.coin) {
                            manager.getCurrentState()
                        } else {
                            null
                        }

                        val dialog = WithdrawDialog().apply {
                            val bundle = Bundle().apply {
                                // When data is null, the safe call yields null and toString()
                                // stores the text "null".
                                putString(StringDecoder.decode("", ""), data?.sectionToJson().toString())

                                putString(StringDecoder.decode("", ""), fakeNoviceWalletItemData?.toJson().toString())
                            }
                            arguments = bundle
                        }

                        dialog.show(fragmentManager, StringDecoder.decode("", ""))
                        isShowing = false
                    }

                    override fun onFailed() {
                        AdAnalytics.report("", "", ToastHelper.instance)
                        isShowing = false
                        AppLog.AppLogger.instance.log(StringDecoder.decode("", "") + isShowing)
                    }
                })
            }
        }
    }

    // 卡片弹出时的缩放与透明度动画
    private fun ValueAnimator.onPulseUpdate() {
        // Drives the card's scale and alpha together from the 0.3 to 1.0 animation. Because of the
        // overshoot interpolator, values briefly go past 1.0 near the end.
        val value = animatedValue as Float
        binding.cardView.apply {
            scaleX = value
            scaleY = value
            alpha = value
        }
    }

    private fun View.onWithdrawClick() {
        // Disabling the button allows one draw per dialog.
        isEnabled = false
        pulseAnimator.cancel()
        binding.withdrawButton.apply {
            scaleX = 1.0f
            scaleY = 1.0f
        }

        // For example, a config coin of 1000 plus a withdrawAmount of 3000 gives 4000. Against a
        // cash flow of 5000, canWithdraw becomes true; the check is strict, so a cash flow of
        // exactly 4000 gives false.
        val totalCoin = (withdrawConfig?.coin ?: 0) + withdrawAmount

        val manager: WalletManager = WalletManager.instance
        canWithdraw = totalCoin < WalletManager.cashFlow.value

        AppLog.AppLogger.instance.log(
            StringDecoder.decode("", "") + withdrawAmount + StringDecoder.decode("", "") +
                WalletManager.cashFlow.value + StringDecoder.decode("", "") + canWithdraw
        )
        // The config's coin counts only when both its canWithDraw flag and the balance check pass;
        // otherwise the draw is made with 0.
        val coin = if (withdrawConfig?.additional?.canWithDraw == true && canWithdraw) {
            withdrawConfig?.coin!!
        } else {
            0
        }

        TaskState.instance.config
        // This equals coin / 100 as a float: 500 gives 5.0 and 150 gives 1.5. toInt() below
        // truncates 1.5 to 1.
        val calculate = coin * 100 / 10_000f

        val log = StringDecoder.decode("", "") + withdrawConfig + StringDecoder.decode("", "") + calculate.toInt()
        AppLog.AppLogger.instance.log(log)
        TaskState.instance.config
        // The dialog is given to drawPrize as its ActionListener, which is how onAction is
        // reached.
        viewModel.drawPrize(calculate.toInt(), this@WithdrawDialog)
        // The cash count is reduced and a TaskRewardRecord event is posted on the bus, keyed by
        // its class name, right after the draw request is issued.
        manager.reduceCashCount()
        EventBusProvider.busRegistry.get(EventBus::class.java).post(
            TaskRewardRecord::class.java.name,
            TaskRewardRecord("", 0),
            0L
        )
    }

    override fun onAction() {
        // Both a qualifying config from show and a passing balance check from the last tap are
        // needed for the withdraw path; any other case leads to RatingDialog.
        if (withdrawConfig != null && canWithdraw) {
            if (selectedItem == null){
                // With no preset item, the config is saved as a wallet item on the IO dispatcher.
                // It is then looked up again by its flag so that WithdrawAdDialog gets the stored
                // record.
                lifecycleScope.launch(Dispatchers.IO) {
                    withdrawConfig?.apply {
                        WalletItemDatabaseHolder.instance.getDao().insert(
                            fromWalletItemData(this)
                        )
                    }

                    kotlinx.coroutines.delay(500)
                    val data = withdrawConfig?.additional?.flag?.let {
                        WalletItemDatabaseHolder.instance.getDao().findByFlag(
                            it
                        )
                    }
                    lifecycleScope.launchWhenResumed {
                        // If the flag is null or no row matches, no ad dialog is shown, but this
                        // dialog is still dismissed.
                        if (!data.isNullOrEmpty()){
                            WithdrawAdDialog.newInstance(data[0])
                                .show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
                        }
                    }
                    dismissAllowingStateLoss()
                }
            }else {

                // The preset item from the arguments is shown directly, after the same 500 ms
                // pause used on the other paths.
                lifecycleScope.launchWhenResumed {
                    kotlinx.coroutines.delay(500)
                    WithdrawAdDialog.newInstance(selectedItem!!)
                        .show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))

                    dismissAllowingStateLoss()
                }
            }



        } else {
            lifecycleScope.launchWhenResumed {
                kotlinx.coroutines.delay(500)
                // Fallback when there is no qualifying config or the balance check failed.
                RatingDialog()
                    .show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))

                dismissAllowingStateLoss()
            }
        }

    }

    /**
     * 获取页面名称
     */
    override fun getScreenName(): String {
        return StringDecoder.decode("", "")
    }

    /**
     * No dim behind the dialog, and it matches the parent in both directions.
     */
    override fun getDimAmount() = 0f

    override fun getWindowHeight() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowWidth() = ViewGroup.LayoutParams.MATCH_PARENT


    override fun initViews() {
        // The arguments are read back with the parsers that pair with toJson and sectionToJson in
        // show.
        selectedItem = fromJson(arguments?.getString(StringDecoder.decode("", "")))
        withdrawConfig = sectionFromJson(arguments?.getString(StringDecoder.decode("", "")))


        binding.recyclerView.adapter = adapter

        // The prize grid has three columns, uses the same dimension for horizontal and vertical
        // gaps, and adds no outer edge spacing.
        val space = resources.getDimension(R.dimen.h_2_w_4).toInt()
        binding.recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                spanCount = 3,
                xSpacing = space,
                includeEdge = false,
                ySpacing = space
            )
        )
        // Both view-model flows are collected while the fragment is at least created, so the
        // adapter follows the prize list and the highlighted index.
        lifecycleScope.launchWhenCreated {
            viewModel.prizeListFlow.collect { prizes ->
                adapter.addItems(prizes)
            }
        }

        lifecycleScope.launchWhenCreated {
            viewModel.selectedIndexFlow.collect { index ->
                adapter.setSelectedIndex(index)
            }
        }
        lifecycleScope.launchWhenCreated {
            WalletItemDatabaseHolder.instance.getDao().getAllItems()
                .collect { list ->
                    list.forEach {
                        // Only non-novice items with cash exactly 30 count, each adding 3000. Two
                        // such items add 6000 per collected list, and each new emission adds to
                        // the existing total.
                        if (!it.fakeNovice && it.cash == 30) withdrawAmount += (it.cash * 100)
                    }
                }
        }



        // The two labels swap visibility every 250 ms for as long as the coroutine runs, giving a
        // blink effect.
        lifecycleScope.launchWhenCreated {
            while (true) {
                kotlinx.coroutines.delay(250)
                if (binding.primaryLabel.visibility == View.VISIBLE) {
                    binding.primaryLabel.visibility = View.INVISIBLE
                    binding.secondaryLabel.visibility = View.VISIBLE
                } else {
                    binding.primaryLabel.visibility = View.VISIBLE
                    binding.secondaryLabel.visibility = View.INVISIBLE
                }
            }
        }

        binding.withdrawButton.setOnClickListener { view: View ->
            view.onWithdrawClick()
        }

        binding.closeButton.setOnClickListener { view: View ->
            view.onCloseClick()
        }

        // 卡片弹出动画，结束后启动按钮脉冲动画
        val animator = ValueAnimator.ofFloat(0.3f, 1.0f).apply {
            // The overshoot interpolator over 300 ms gives the card a springy pop-in.
            addUpdateListener {
                it.onPulseUpdate()
            }
            interpolator = OvershootInterpolator()
            duration = 300
        }


        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {

            }

            // The pulse starts only after the pop-in so the two scale animations don't overlap on
            // screen.
            override fun onAnimationEnd(animation: Animator) {
                pulseAnimator.start()
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }

        })

        animator.start()
        // The pulse repeats forever, so it is passed to cancelOnDestroy with the view lifecycle
        // owner.
        pulseAnimator.cancelOnDestroy(viewLifecycleOwner)

    }

    private fun View.onCloseClick(){
        // Closing allows state loss, like every other dismissal here, so it can run even after
        // state is saved.
        dismissAllowingStateLoss()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        WithdrawDialogBinding.inflate(inflater, container, false)
}
