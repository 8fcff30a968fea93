/*
 * Shows a daily reward schedule in a four-column grid and lets the user watch a rewarded ad to
 * advance a stored day counter. initViews sets up the grid, buttons and counter text from
 * PrefsStore, subscribes to TaskRewardRecord events on the event bus, and starts a banner load. A
 * watch click disables the button and runs showRewardedAd, whose report or timeout callback calls
 * incrementCounter. incrementCounter writes the new count and timestamp back to PrefsStore and
 * refreshes the grid and text. A matching TaskRewardRecord closes this dialog after two seconds
 * and opens a RewardDialogFragment with the record's reward.
 */
package app.reward

import app.ads.interstitial.AppResources
import app.ads.interstitial.BindingDialogFragment
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import app.error.AppError
import app.model.AdEvent
import app.task.TaskRewardRecord
import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import ObroNo.AdRequestChecker
import eventbus.EventBus
import eventbus.EventBusProvider
import databinding.RewardAdDialogBinding
import MidaVio.TaskState
import EvteLin.AppUtils
import extensions.setGone
import extensions.setVisible
import app.analytics.EventTracker
import ad.detail.keys.StringDecoder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RewardAdDialog : BindingDialogFragment<RewardAdDialogBinding>() {

    val rewardAdapter by lazy { PayScheduleAdapter(requireContext()) }
    val gridLayoutManager by lazy { GridLayoutManager(requireContext(), 4) }
    /**
     * Read once from PrefsStore on first access and then cached, so later timestamp writes during
     * this dialog's life are not seen here; initViews uses it to decide whether the watch button
     * is active.
     */
    val adEnabled by lazy { PrefsStore.isTimestampSet() }

    companion object {
        @JvmStatic
        fun newInstance() = RewardAdDialog()
    }

    override fun getScreenName() = StringDecoder.decode("", "")

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): RewardAdDialogBinding =
        RewardAdDialogBinding.inflate(inflater, parent, false)

    override fun initViews() {
        dialog?.window?.setType(98)

        // With four spans per row, only position 6 takes two: positions 0 to 3 fill the first row,
        // and 4, 5 and 6 take 1 + 1 + 2 = 4 spans in the second.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) = if (position == 6) 2 else 1
        }

        binding.recyclerView.apply {
            adapter = rewardAdapter
            layoutManager = gridLayoutManager
        }

        binding.closeButton.setOnClickListener { dismiss() }

        // When adEnabled holds, the button shows the done icon and has no click handler; otherwise
        // clicks go through onWatchAdClickedInternal, guarded by isClickable, which is cleared
        // while an ad is in progress.
        if (adEnabled) {
            binding.watchAdButton.setImageResource(AppResources.Drawable.iconAdDone)
            binding.watchAdButton.setOnClickListener(null)
        } else {
            binding.watchAdButton.setImageResource(AppResources.Drawable.iconWatchAd)
            binding.watchAdButton.setOnClickListener {
                if (it.isClickable) {
                    onWatchAdClickedInternal()
                }
            }
        }

        // The stored count is used both as the highlighted day in the adapter and as the number in
        // the counter text.
        val day = PrefsStore.getCount()
        rewardAdapter.setSelectedDay(day)
        binding.counterText.text = StringDecoder.decode("", "") + day + StringDecoder.decode("", "")

        // The subscription is tied to this fragment's lifecycle at STARTED and delivered on the
        // main dispatcher; only records whose taskPosition equals the decoded key are handled.
        EventBusProvider.get(EventBus::class.java).subscribe(
            this,
            TaskRewardRecord::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) { event: TaskRewardRecord ->
            if (event.taskPosition == StringDecoder.decode("", "")) {
                EventTracker.trackEvent(StringDecoder.decode("", ""))
                // The two-second delay runs in lifecycleScope, so it does not complete if the
                // fragment is destroyed first; the reward dialog is shown on parentFragmentManager
                // right after this one is dismissed.
                lifecycleScope.launch {
                    delay(2000)
                    dismissAllowingStateLoss()
                    showRewardDialog(event.reward)
                }
            }
        }

        loadBannerAd()
    }

    fun showRewardDialog(reward: Int) {
        RewardDialogFragment.newInstance(reward)
            .show(parentFragmentManager, StringDecoder.decode("", ""))
    }

    /**
     * When adEnabled is set, the click is only tracked. Otherwise the button stays non-clickable
     * until an ad show error restores it, so after a reward or a timeout it remains disabled.
     */
    fun onWatchAdClickedInternal() {
        if (adEnabled) {
            EventTracker.trackEvent(StringDecoder.decode("", ""))
            return
        }
        binding.watchAdButton.isClickable = false
        showRewardedAd { incrementCounter() }
    }

    /**
     * True only while the host activity is alive and this fragment is neither being removed nor
     * detached; the ad callbacks check it before showing an ad or calling onFinished.
     */
    fun isStateValid(): Boolean {
        if(AppUtils.isActivityDead(activity)) {
            return false
        }
        return !isRemoving && !isDetached
    }

    /**
     * Requests a banner for slot 1041 with a width taken from the adSlotSize dimension. The
     * container is made visible only once an ad arrives, and it is hidden again on a show error or
     * once the ad reports.
     */
    fun loadBannerAd() {
        AdSlotManager.getInstanceLazy().loadAd(
            1041,
            resources.getDimension(AppResources.Dimen.adSlotSize).toInt(),
            0,
            object : AdLoadListener {
                override fun onAdLoaded(flyweight: AdFlyweight) {
                    if(AppUtils.isActivityDead(requireActivity())) return
                    if (!isDetached && !isRemoving) {
                        binding.bannerContainer.setVisible()
                        flyweight.showIn(requireActivity(), binding.bannerContainer, object :
                            AdEventListener {
                            override fun onAdShown() {}
                            override fun onAdClicked() {}
                            override fun onAdShowError(error: AppError) {
                                binding.bannerContainer.setGone()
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
                                binding.bannerContainer.setGone()
                            }
                        })
                    }
                }
                override fun onAdTimeout() {}
            },
            lifecycleScope
        )
    }

    /**
     * Notifies the host that the dialog is giving way before the load starts. It notifies again
     * that the dialog is open 300 ms after either a load or a timeout.
     */
    fun showRewardedAd(onFinished: () -> Unit) {
        notifyHostDialogDismissed()
        val listener = object : AdEventListener {
            override fun onAdShown() {}
            override fun onAdClicked() {}
            override fun onAdShowError(error: AppError) {
                binding.watchAdButton.isClickable = true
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
                // The report becomes an AdEvent and is handed to TaskState before the validity
                // check, so the task is started even when the fragment is no longer valid and
                // onFinished is skipped.
                val event = AdEvent(uuid, slotId, platformId, adId, price, adActivityTime)
                TaskState.startTaskAt(StringDecoder.decode("", ""), event)
                if (isStateValid()) {
                    onFinished()
                }
            }
        }

        // The two size arguments are left at their defaults
        AdSlotManager.getInstanceLazy().loadAd(2000,
            listener = object : AdLoadListener {
                override fun onAdLoaded(flyweight: AdFlyweight) {
                    // The reopen notice is launched before the validity check, so it is sent even
                    // when the ad is not shown.
                    lifecycleScope.launch { delay(300); notifyHostDialogOpened() }
                    if (isStateValid()) {
                        flyweight.showIn(requireActivity(), binding.adContainer, listener)
                    }
                }
                // A timeout also calls onFinished, so the counter advances without any ad having
                // been shown.
                override fun onAdTimeout() {
                    lifecycleScope.launch { delay(300); notifyHostDialogOpened() }
                    if (isStateValid()) {
                        onFinished()
                    }
                }
            },
            scope = lifecycleScope
        )
    }

    /**
     * Advances the stored count by one (for example, 3 becomes 4) and records the timestamp. It
     * then refreshes the highlighted day and the counter text to match.
     */
    fun incrementCounter() {
        val count = PrefsStore.getCount() + 1
        PrefsStore.setCount(count)
        PrefsStore.saveTimestamp()
        rewardAdapter.setSelectedDay(count)
        binding.counterText.text = StringDecoder.decode("", "") + count + StringDecoder.decode("", "")
    }
}
