/*
 * Shows a dialog that cannot be cancelled, loads the ad for slot 2000 in initViews and, once it
 * loads, shows it inside binding.layout with this dialog as the event listener. When the ad is
 * reported, the task at taskPosition is started with an AdEvent built from the report. A
 * TaskRewardRecord for the same position, arriving on the event bus, leads to grantCoins, which
 * opens RewardDialogFragment, hands over the listeners and closes this dialog. Load errors,
 * timeouts and show errors close the dialog without a reward.
 */
package app.coinreward

import MidaVio.TaskListener
import MidaVio.TaskState
import eventbus.EventBus
import eventbus.EventBusProvider
import databinding.RewardDialogBinding
import EvteLin.ToastHelper
import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import ObroNo.AdRequestChecker
import app.error.AppError
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import app.task.TaskRewardRecord
import app.model.AdEvent
import app.bmi.AdAnalytics
import app.placeholder.AppLogger as Logger
import ad.detail.keys.StringDecoder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers

class AdRewardDialog : RewardDialogBase<RewardDialogBinding>(), AdLoadListener, AdEventListener,
    TaskListener {
    /**
     * Read only in the event-bus handler, where a non-null value makes the handler try to show a
     * ready ad for that slot before paying out.
     */
    private var taskId: Int? = null
    /**
     * Replaced in initViews from the fragment arguments; it links reported ad events and incoming
     * reward records to this dialog.
     */
    private var taskPosition: String =
        StringDecoder.lookupKey("", "")

    companion object {
        // Stores the task position in the arguments Bundle so initViews can read it back,
        // including after the fragment is recreated.
        fun newInstance(taskPosition: String) = AdRewardDialog().apply {
            arguments = Bundle().apply {
                putString(StringDecoder.lookupKey("", ""), taskPosition)
            }
        }
    }

    override fun getDimAmount(): Float {
        return 0f
    }
    override fun getScreenName(): String {
        return StringDecoder.lookupKey("", "")
    }

    override fun isAnalyticsEnabled(): Boolean {
        return false
    }

    override fun getWindowHeight() = 1
    override fun getWindowWidth() = 1

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        RewardDialogBinding.inflate(inflater, container, false)

    override fun initViews() {
        // Falls back to the decoded default when the arguments or the stored string are missing,
        // so taskPosition is never null.
        taskPosition =
            arguments?.getString(StringDecoder.lookupKey("", "")) ?: StringDecoder.lookupKey(
                "",
                ""
            )
        val slotManager = AdSlotManager
        // prepareAd runs before loadAd for the same slot 2000; the result comes back through
        // onAdLoaded, onError or onAdTimeout and is tied to lifecycleScope.
        slotManager.instance.prepareAd(2000)
        // Touches outside and the back press are both disabled, so the dialog closes only through
        // the ad callbacks or grantCoins.
        setCancelableOnTouchOutside(false)
        setCancelable(false)
        notifyHostDialogDismissed()
        slotManager.instance.loadAd(2000, listener = this, scope = lifecycleScope)

        // Receives TaskRewardRecord events only while the dialog is at least STARTED, on the main
        // thread; records for other task positions are ignored.
        EventBusProvider.get(EventBus::class.java).observe(
            this,
            TaskRewardRecord::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) { event: TaskRewardRecord ->
            if (event.taskPosition == taskPosition) {
                if (taskId != null) {
                    // 준비된 광고가 있으면 광고를 먼저 보여주고, 노출이 보고되면 리워드 지급
                    if (slotManager.instance.isAdReadyForSize(
                            taskId!!,
                            adWidth = 0,
                            adHeight = 0
                        )
                    ) {
                        // Coins on this path are granted only from onAdReported, so a show error
                        // or timeout here gives no reward.
                        slotManager.instance.loadAd(
                            taskId!!,
                            listener = object : AdLoadListener {
                                override fun onAdLoaded(adFlyweight: AdFlyweight) {
                                    lifecycleScope.launchWhenResumed {
                                        adFlyweight.show(requireActivity(), binding.layout, object : AdEventListener {
                                            override fun onAdShown() = Unit
                                            override fun onAdClicked() = Unit

                                            override fun onAdShowError(adError: AppError) = Unit

                                            override fun onAdReported(
                                                uuid: String,
                                                slotId: Int,
                                                platformId: Int,
                                                adId: String,
                                                price: Long,
                                                adActivityTime: Long,
                                                requestId: String,
                                            ) {
                                                // Checks the reported uuid, adId and requestId
                                                // before the payout.
                                                AdRequestChecker.requireParams(
                                                    "", "", uuid, "",
                                                    "", adId, "",
                                                    "", requestId
                                                )
                                                grantCoins(event.reward)
                                            }
                                        })
                                    }
                                }

                                override fun onAdTimeout() = Unit
                            },
                            scope = lifecycleScope
                        )
                        // Returning here skips the direct grantCoins below, so each matching
                        // record pays out through only one of the two paths.
                        return@observe
                    }
                }
                //광고 없으면 그냥 리워드 다이얼로그 노출시키기
                grantCoins(event.reward)
            }

        }
    }

    private fun grantCoins(coinNum: Int) {
        lifecycleScope.launchWhenResumed {
            val rewardDialog = RewardDialogFragment.newInstance(coinNum)
            rewardDialog.rewardListener = rewardListener
            rewardDialog.dismissListener = dismissListener
            // Clearing the field leaves the dismiss callback with the reward dialog alone, so
            // closing this dialog just after does not fire it a second time.
            dismissListener = null
            rewardDialog.show(requireActivity().supportFragmentManager, StringDecoder.lookupKey("", ""))
            notifyHostDialogOpened()
            notifyHostDialogClosed()
            // Closes the dialog without failing if the host state has already been saved.
            dismissAllowingStateLoss()
        }
    }

    /**
     * Called by the ad shown from onAdLoaded; requestId is not carried into the AdEvent.
     */
    override fun onAdReported(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String,
    ) {
        showHint(StringDecoder.lookupKey("", ""))
        TaskState.startTaskAt(
            taskPosition,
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
     * On a load failure the dialog logs, notifies the host and closes; code and message are not
     * used.
     */
    override fun onError(code: Int, message: String) {
        Logger.log(StringDecoder.lookupKey("", ""))
        notifyHostDialogClosed()
        dismissAllowingStateLoss()
    }

    /**
     * A show failure is tracked and the dialog closes with no reward.
     */
    override fun onAdShowError(adError: AppError) {
        AdAnalytics.track("", "", ToastHelper)
        notifyHostDialogOpened()
        dismissAllowingStateLoss()
    }

    /**
     * This dialog itself receives the show events for the ad drawn in binding.layout.
     */
    override fun onAdLoaded(adFlyweight: AdFlyweight) {
        notifyHostDialogOpened()
        adFlyweight.show(requireActivity(), binding.layout, this)
    }

    override fun onAdShown() =Unit
    override fun onAdClicked() = Unit


    /**
     * toInt keeps only the low 32 bits, so 100 stays 100 but 4294967396 also becomes 100.
     */
    override fun onReward(rewardCoinNumber: Long) {
        grantCoins(rewardCoinNumber.toInt())
    }

    /**
     * A timeout closes the dialog with no reward.
     */
    override fun onAdTimeout() {
        notifyHostDialogOpened()
        dismissAllowingStateLoss()
    }
}
