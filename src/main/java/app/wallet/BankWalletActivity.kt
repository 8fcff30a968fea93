/*
 * Shows the bank wallet: coin totals, progress toward the cash threshold, the grid of withdraw
 * tiers and the bank account, all read from TaskState.localManager. A withdraw runs ad first: the
 * withdraw ad listener shows the loaded video and, on its reward, requestWithdraw sends the tier
 * at adapter.pageIndex to WalletManager. The hint dialog stays open across both steps, and every
 * end of the flow closes it. Balance updates arrive as CashRewardEvent on the event bus, which the
 * activity joins when the object is built and leaves in onDestroy.
 */
package app.wallet

import ad.detail.keys.StringDecoder
import app.ads.interstitial.GridSpacingItemDecoration as SpacingItemDecoration
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import ObroNo.AdRequestChecker
import app.ads.load.AdLoadListener
import app.app.wallet.databinding.ActivityWalletBinding
import app.bmi.AdAnalytics
import app.error.AppError
import eventbus.EventBus
import eventbus.EventBusProvider
import app.reward.CashRewardEvent
import MidaVio.TaskState
import EvteLin.ToastHelper
import app.util.formatCount
import app.ads.interstitial.viewBinding

class BankWalletActivity : AppCompatActivity() {

    private val binding by viewBinding(ActivityWalletBinding::inflate)
    private val adapter = WalletItemAdapter()

    private var hintDialog: LoadingDialog? = null
    private var coolDialog: LoadingDialog? = null

    init {
        // Registered in init, before onCreate runs, and removed in onDestroy; an event without a
        // value or without cash changes nothing.
        EventBusProvider.BusRegistry.getBus(EventBus::class.java).on(this, CashRewardEvent::class.java, { event ->
            event.value?.cash?.let {
                binding.balanceText.text = formatCount(it)
                // The new cash over cashThreshold as two decimals, e.g. 2500 coins at a threshold
                // of 1000 read 2.50.
                binding.moneyText.text = moneyOf(it, TaskState.localManager.cashThreshold())
            }
        })
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        setContentView(binding.root)

        binding.totalText.text = formatCount(TaskState.localManager.cash())

        binding.balanceText.text = formatCount(TaskState.localManager.cashRound())
        binding.moneyText.text = moneyOf(TaskState.localManager.round(), TaskState.localManager.cashThreshold())
        binding.nowWithdrawProgress.max = TaskState.localManager.cashThreshold()
        // The bar holds the coins past the last whole threshold: a round of 2350 with a threshold
        // of 1000 shows 350 of 1000.
        binding.nowWithdrawProgress.progress = (TaskState.localManager.round() % TaskState.localManager.cashThreshold()).toInt()

        binding.withdrawCashList.layoutManager = GridLayoutManager(this, 3)
        binding.withdrawCashList.adapter = adapter
        binding.withdrawCashList.addItemDecoration(SpacingItemDecoration(xSpacing = 18, ySpacing = 18))

        // 初始化提现列表
        var cashWithdrawIndex = TaskState.localManager.cashWithdrawIndex()
        // An index at or past the list's end starts the tiers over, e.g. index 5 with 5 tiers
        // becomes 0.
        if (cashWithdrawIndex >= TaskState.localManager.cashWithdrawList().size) {
            cashWithdrawIndex = 0;
        }
        // Tiers before the index are marked withdrawn (status 1) and the one at the index open
        // (status 0), so the adapter enables only that one; index 3 marks tiers 0 to 2.
        for (index in 0 until cashWithdrawIndex) {
            var item = TaskState.localManager.cashWithdrawList()[index]
            item.status = 1
        }
        adapter.pageIndex = cashWithdrawIndex
        TaskState.localManager.cashWithdrawList()[adapter.pageIndex].status = 0
        // pageIndex is set before pages because the pages setter calls notifyDataSetChanged.
        adapter.pages = TaskState.localManager.cashWithdrawList()
        adapter.threshold = TaskState.localManager.cashThreshold()

        if (adapter.pages[adapter.pageIndex].fakeNovice) {
            // A fakeNovice tier stores the manager's current cashReward value back through its
            // setter.
            TaskState.localManager.cashReward(TaskState.localManager.cashReward())
        }

        binding.bankText.isEnabled = true
        binding.bankText.text = "${TaskState.localManager.bankCode()}-${TaskState.localManager.bankNumber()}"
        // BankEditActivity changes the code and number; onRestart writes them back here when the
        // user returns.
        binding.bankText.setOnClickListener {
            startActivity(Intent(this, BankEditActivity::class.java))
        }
        binding.redemptionText.setOnClickListener {
            showInputAuthCodeDialog()
        }
        binding.stateBack.setOnClickListener {
            finish()
        }

    }


    override fun onRestart() {
        super.onRestart()
        // Coming back from BankEditActivity restarts this activity, so the bank text is rebuilt
        // from the stored values.
        binding.bankText.text = "${TaskState.localManager.bankCode()}-${TaskState.localManager.bankNumber()}"
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusProvider.BusRegistry.getBus(EventBus::class.java).off(this)
    }

    private fun dismissHintDialog() {
        // Dismisses only a dialog that is showing, but clears the reference either way so a later
        // call starts fresh.
        if (hintDialog?.isVisible ?: false) {
            hintDialog!!.dismiss()
        }
        hintDialog = null
    }

    private fun dismissCoolDailog() {
        if (coolDialog?.isVisible ?: false) {
            coolDialog!!.dismiss()
        }
        coolDialog = null
    }

    // Shows the loaded ad while the cool dialog goes away
    private fun createCoolAdLoadListener(): AdLoadListener = object : AdLoadListener {
        // The cool dialog is closed before the ad is shown; none of this ad's events act.
        override fun onLoaded(adFlyweight: AdFlyweight) {
            dismissCoolDailog()
            adFlyweight.show(this@BankWalletActivity, binding.adContainer, object : AdEventListener {
                override fun onAdShow() {}

                override fun onAdClose() {}

                override fun onAdError(adError: AppError) {}

                override fun onAdReward(
                    uuid: String, slotId: Int, platformId: Int,
                    adId: String, price: Long, adActivityTime: Long,
                    requestId: String
                ) {}
            })
        }

        override fun onFailed() {
            AdAnalytics.report("", "", ToastHelper)
            dismissCoolDailog()
        }
    }

    // A watched ad unlocks the withdrawal of the current item
    private fun createWithdrawAdLoadListener(): AdLoadListener = object : AdLoadListener {
        override fun onLoaded(adFlyweight: AdFlyweight) {
            // Unlike the cool listener, the hint dialog stays open while the video plays; it
            // closes on an ad error, a failed load or the withdraw's answer.
            adFlyweight.show(this@BankWalletActivity, binding.adContainer, object : AdEventListener {
                override fun onAdShow() {}

                override fun onAdClose() {}

                override fun onAdError(adError: AppError) {
                    dismissHintDialog()
                    AdAnalytics.report("", "", ToastHelper)
                }

                override fun onAdReward(
                    uuid: String, slotId: Int, platformId: Int,
                    adId: String, price: Long, adActivityTime: Long,
                    requestId: String
                ) {
                    AdRequestChecker.requireParams("", "", uuid, "", "", adId, "", "", requestId)
                    // The reward withdraws only while pageIndex points inside pages; otherwise the
                    // hint dialog closes and the failure is reported.
                    if (adapter.pageIndex < adapter.pages.size) {
                        requestWithdraw()
                    } else {
                        dismissHintDialog()
                        AdAnalytics.report("", "", ToastHelper)
                    }
                }
            })
        }

        override fun onFailed() {
            dismissHintDialog()
            AdAnalytics.report("", "", ToastHelper)
        }
    }

    private fun requestWithdraw() {
        WalletManager.requestWithdraw(
            adapter.pages[adapter.pageIndex],
            { error, data ->
                run {
                    if (error == WithdrawErrorCode.SUCCESS) {
                        dismissHintDialog()
                        // The message shows formatCount of the paid cash divided by cashThreshold.
                        val dialog = AnimatedMessageDialog.newInstance(
                            formatCount(data.cash / TaskState.localManager.cashThreshold()).toString()
                        )
                        dialog.show(
                            this@BankWalletActivity.supportFragmentManager,
                            StringDecoder.decodeKey("", "")
                        )
                        // For a fakeNovice tier the cash count is lowered and a CashRewardEvent is
                        // posted under its class name on the bus this activity listens to, with a
                        // final argument of 0.
                        if (adapter.pages[adapter.pageIndex].fakeNovice) {
                            WalletManager.reduceCashCount()
                            EventBusProvider.BusRegistry.getBus(EventBus::class.java).post(
                                CashRewardEvent::class.java.name,
                                CashRewardEvent("", 0),
                                0L
                            )
                        }
                    }
                    else {
                        dismissHintDialog()
                        AdAnalytics.report(
                            "",
                            "",
                            ToastHelper
                        )
                    }
                }
            })
    }

}
