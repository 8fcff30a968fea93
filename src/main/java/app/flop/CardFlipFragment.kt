/*
 * Shows a grid of nine face-down cards, two ad slots, a counter and a checkbox, all backed by
 * CounterViewModel. Selecting a card while the counter is above zero spends one count and shows a
 * task dialog. If that dialog reported a reward before it was dismissed, the next face-down card
 * flips after a short pause. The checkbox and the view model's enabled flow mirror each other, and
 * advanceFlip reads the checkbox to decide whether any card moves. When no card is left with
 * flopped false, the next advance refills the grid.
 */
package app.flop

import ad.detail.keys.StringTable
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.ads.interstitial.AdDialogLauncher
import app.ads.interstitial.AppResources
import app.ads.interstitial.AppRoot
import app.ads.interstitial.BaseViewBindingFragment
import app.ads.interstitial.DialogDismissListener
import app.ads.interstitial.GridSpacingItemDecoration
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import app.bmi.AdAnalytics
import app.coinreward.RewardListener
import app.error.AppError
import app.ui.binding.ItemBinding
import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import ObroNo.AdRequestChecker
import EvteLin.ToastHelper
import extensions.setGone
import extensions.setVisible
import android.view.LayoutInflater
import android.view.ViewGroup
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CardFlipFragment : BaseViewBindingFragment<ItemBinding>(),
    IndexSelectListener {

    private val viewModel: CounterViewModel by viewModels()
    /**
     * Built on first use, which must happen while the fragment is attached because requireContext
     * throws otherwise; the fragment passes itself as the IndexSelectListener.
     */
    private val cardAdapter: FlopAdapter by lazy {
        FlopAdapter(requireContext(), this)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ItemBinding {
        return ItemBinding.inflate(inflater, container, false)
    }

    override fun onIndexSelected(index: Int) {
        // A counter of zero only calls AdAnalytics.track; no count is spent and no dialog appears.
        if (viewModel.counter.value == 0) {
            AdAnalytics.track("", "", ToastHelper)
        } else {
            // The count is taken before the dialog shows, so closing the dialog without a reward
            // still costs one count; the block waits until the fragment is resumed.
            lifecycleScope.launchWhenResumed {
                viewModel.decrement()
                val dialog = AdDialogLauncher.createTaskDialog(StringTable.StringDecoder.lookupKey("", ""))
                // Set only by the reward callback; the dismiss callback reads it to decide whether
                // a card moves.
                var showHint = false
                dialog.assignRewardListener(object : RewardListener {
                    override fun onReward() {
                        showHint = true
                    }
                })
                dialog.setOnDialogDismissListener(object : DialogDismissListener {
                    override fun onActivityReady(activity: FragmentActivity) {
                        if(showHint) {
                            lifecycleScope.launchWhenResumed {
                                // After a reward the flip starts 700 ms later, and if the fragment
                                // is paused, no earlier than its next resume.
                                delay(700)
                                advanceFlip(index)
                            }
                        }
                    }
                })
                dialog.show(
                    childFragmentManager,
                    StringTable.StringDecoder.lookupKey("", "")
                )
            }
        }
    }

    override fun getScreenName(): String =
        StringTable.StringDecoder.lookupKey("", "")

    override fun setupViews() {
        // The slot 1020 ad is requested only when this check passes, and is shown in rootLayout
        // only if some activity is current when it loads.
        if (AdSlotManager.instance.hasAdForSize(1020, 0, 0)) {
            AdSlotManager.instance.fetchAd(1020, listener = object : AdLoadListener {
                override fun onAdLoaded(adFlyweight: AdFlyweight) {
                    val activityTracker = AppRoot.ActivityTracker.instance
                    if(activityTracker.currentActivity != null) {
                        adFlyweight.showIn(requireActivity(),
                            binding.rootLayout, null)
                        // Called only after showIn, so an ad that loads while no activity is
                        // current is not consumed.
                        AdSlotManager.instance.consumeAd(1020)
                    }
                }

                override fun onAdTimeout() {
                }
            }, scope = lifecycleScope)
        }
        binding.recyclerView.adapter = cardAdapter
        // Spacing is computed for three items per row with no spacing on the outer edges, matching
        // the nine-item grid below.
        binding.recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                spanCount = 3,
                xSpacing = resources.getDimension(AppResources.Dimen.item_spacing).toInt(),
                ySpacing = resources.getDimension(AppResources.Dimen.item_spacing).toInt(),
                includeEdge = false
            )
        )
        // Nine face-down, still cards; advanceFlip wraps using items.size, so the grid size comes
        // only from this list and the reset list in advanceFlip.
        cardAdapter.updateItems(
            listOf(
                FlopItem(false, FlopState.STILLNESS),
                FlopItem(false, FlopState.STILLNESS),
                FlopItem(false, FlopState.STILLNESS),
                FlopItem(false, FlopState.STILLNESS),
                FlopItem(false, FlopState.STILLNESS),
                FlopItem(false, FlopState.STILLNESS),
                FlopItem(false, FlopState.STILLNESS),
                FlopItem(false, FlopState.STILLNESS),
                FlopItem(false, FlopState.STILLNESS)
            ), true
        )
        (binding.recyclerView.itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false
        binding.recyclerView.itemAnimator = null
        // cardAdapter.start runs 100 ms after the items are set; a plain launch does not wait for
        // the resumed state.
        lifecycleScope.launch {
            delay(100)
            cardAdapter.start()
        }

        // The checkbox follows the enabled flow only while resumed; a change to isChecked fires
        // the listener below, which sends the same value back to setEnabled.
        lifecycleScope.launchWhenResumed {
            viewModel.enabled.collect { enableFlip ->
                binding.checkBox.isChecked = enableFlip
            }
        }
        // Collection starts once the fragment is at least created, so the counter text can update
        // while the fragment is not resumed.
        lifecycleScope.launchWhenCreated {
            viewModel.counter.collect { counter ->
                binding.contentInclude.text = counter.toString()
            }
        }
        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setEnabled(isChecked)
        }

        // Banner slot 1040 is sized from the banner_ad_width dimension with a height argument of
        // 0; frameLayout is made visible only when an ad loads and is hidden again on a show error
        // or a report.
        AdSlotManager.instance.loadAd(
            1040,
            resources.getDimension(AppResources.Dimen.banner_ad_width).toInt(),
            0,
            object : AdLoadListener {
                override fun onAdLoaded(adFlyweight: AdFlyweight) {
                    binding.frameLayout.setVisible()
                    adFlyweight.showIn(requireActivity(), binding.frameLayout, object: AdEventListener {
                        override fun onAdShowError(adError: AppError) {
                            binding.frameLayout.setGone()
                        }

                        override fun onAdShown() {
                        }

                        override fun onAdClicked() {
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
                            // Only uuid, adId and requestId from the report are passed on; slotId,
                            // platformId, price and adActivityTime are not used.
                            AdRequestChecker.requireParams("", "", uuid,
                                "", "", adId, "",
                                "", requestId)
                            binding.frameLayout.setGone()
                        }
                    })
                }

                override fun onAdTimeout() {
                }
            }, lifecycleScope
        )
    }

    /**
     * Does nothing while the checkbox is unchecked; otherwise it either animates one face-down
     * card or refills the grid.
     */
    fun advanceFlip(index: Int) {
        if (binding.checkBox.isChecked) {
            if (cardAdapter.items.any { it.flopped == false }) {
                // the next card that is still face down, wrapping around at the end
                var flopIndex = index
                // The index moves before each check, so the selected card is picked only after
                // every other card is found flopped, and the any check above keeps the loop
                // finite. Example with nine cards: index 8, card 0 flopped and card 1 face down
                // gives 8, then 0, then 1.
                do {
                    flopIndex = if (flopIndex == cardAdapter.items.size - 1) 0 else flopIndex + 1
                } while (cardAdapter.items[flopIndex].flopped)
                // Only the animation state changes here; flopped is not set in this method, and
                // notifyItemChanged redraws just that position.
                cardAdapter.items[flopIndex].flopAnimStatus = FlopState.FLOP
                cardAdapter.notifyItemChanged(flopIndex)
            } else {
                // every card has been flopped: start over with a fresh grid
                cardAdapter.updateItems(
                    listOf(
                        FlopItem(false, FlopState.STILLNESS),
                        FlopItem(false, FlopState.STILLNESS),
                        FlopItem(false, FlopState.STILLNESS),
                        FlopItem(false, FlopState.STILLNESS),
                        FlopItem(false, FlopState.STILLNESS),
                        FlopItem(false, FlopState.STILLNESS),
                        FlopItem(false, FlopState.STILLNESS),
                        FlopItem(false, FlopState.STILLNESS),
                        FlopItem(false, FlopState.STILLNESS)
                    ), true
                )
            }
        }
    }

}
