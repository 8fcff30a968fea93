package app.wallet

import ad.detail.keys.StringDecoder
import ObroNo.AdFlyweight
import app.ads.AdRewardCallback
import app.ads.interstitial.BindingDialogFragment
import app.ads.load.AdLoadCallback
import app.bmi.AdAnalytics
import MidaVio.TaskState
import app.error.AppError
import eventbus.EventBus
import eventbus.EventBusProvider
import app.task.TaskRewardRecord
import app.analytics.EventTracker
import EvteLin.ToastHelper
import EvteLin.roundFloat

internal class NoviceTaskDialog : BindingDialogFragment<NoviceDialogBinding>() {

    private class AdCallbackHolder {

        /**
         * AD加载回调
         */
        private class AdFlyweightCallback(private val self: NoviceTaskDialog) : AdLoadCallback {

            override fun onAdLoaded(adFlyweight: AdFlyweight) {
                EventTracker.trackError(StringDecoder.decode("", ""))
                adFlyweight.show(
                    self.requireActivity(),
                    self.binding.layout,
                    AdRewardListener(self),
                )
            }

            override fun onAdLoadFailed() {
                EventTracker.trackError(StringDecoder.decode("", ""))
                self.notifyHostDialogClosed()
                AdAnalytics.reportError("", "", ToastHelper)
            }
        }

        /**
         * 广告奖励回调监听
         */
        private class AdRewardListener(private val self: NoviceTaskDialog) : AdRewardCallback {

            override fun onAdClicked() {}

            override fun onAdClosed() {}

            override fun onAdShowError(adError: AppError) {
                self.notifyHostDialogClosed()
                AdAnalytics.reportError("", "", ToastHelper)
            }

            override fun onAdReported(
                uuid: String,
                slotId: Int,
                platformId: Int,
                adId: String,
                price: Long,
                adActivityTime: Long,
                requestId: String,
            ) {
                EventTracker.trackInfo(StringDecoder.decode("", ""))
                if (self.withdrawViewModel.viewModel < self.progressAdapter.items.size) {
                    WalletManager.instance.requestWithdraw(
                        self.progressAdapter.items[self.progressAdapter.viewModel],
                        WithdrawCallback(self),
                    )
                } else {
                    EventTracker.trackEvent(StringDecoder.decode("", ""))
                    self.notifyHostDialogClosed()
                    AdAnalytics.reportError("", "", ToastHelper)
                }
            }

            private class WithdrawCallback(private val self: NoviceTaskDialog) : WithdrawResultListener {
                override fun onWithdrawResult(
                    errorCode: WithdrawErrorCode,
                    item: WithdrawItem,
                ) {
                    EventTracker.trackEvent(StringDecoder.decode("", ""))
                    if (errorCode == WithdrawErrorCode.SUCCESS) {
                        self.notifyHostDialogClosed()
                        self.activity?.let { activity ->
                            CashRewardDialog.newInstance(
                                (item.cash / TaskState.instance.currentConfig().cashRate()).roundFloat(1).toString()
                            ).show(activity.supportFragmentManager, StringDecoder.decode("", ""))
                        }
                        if (self.progressAdapter.items[self.progressAdapter.viewModel].flagValue) {
                            WalletManager.instance.reduceCashCount()
                            val record = TaskRewardRecord("", 0)
                            val busProvider = EventBusProvider.instance
                            busProvider.get(EventBus::class.java)
                                .post(TaskRewardRecord::class.java.name, record, 0L)
                            val rewardEvent = RewardEventSubscriber()
                            busProvider.get(EventBus::class.java)
                                .post(RewardEventSubscriber::class.java.name, rewardEvent, 0L)
                        }
                    } else {
                        EventTracker.trackEvent(StringDecoder.decode("", ""))
                        self.notifyHostDialogClosed()
                        AdAnalytics.reportError("", "", ToastHelper)
                    }
                }
            }
        }
    }
}
