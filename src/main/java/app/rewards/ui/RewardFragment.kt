/*
 * Runs a word-guessing screen whose state comes from CrosswordViewModel flows. setupViews connects
 * each flow to its views, sets the starting config and loads the first page. A picked card reaches
 * onValueReceived, where a right pick opens a task dialog and advances the page, and a wrong pick
 * plays a mismatch animation. The word game's right-answer animation ends in onAnimEnd, which
 * loads the next page, and the reward button requests an ad whose report resets the page count.
 * sessionTracker runs alongside, paused in onPause and released in onDestroy.
 */
package app.rewards.ui

import android.animation.Animator
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import app.ads.interstitial.AdDialogLauncher
import app.ads.interstitial.ActivityReadyListener
import app.ads.interstitial.AppResources
import app.ads.interstitial.BaseViewBindingFragment
import app.ads.interstitial.ValueCallback2
import app.analytics.EventTracker
import app.coinreward.RewardListener
import app.data.db.PrebuiltDbLoader
import app.error.AppError
import app.view.WindowUtils

import app.quiz.QuizTracker

import ObroNo.AdEventListener
import ObroNo.AdRequestChecker
import ObroNo.AdFlyweight
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager

import EvteLin.ToastHelper
import extensions.setGone
import extensions.setVisible

import databinding.RewardBinding

import ad.detail.keys.StringTable as StringCipher

class RewardFragment : BaseViewBindingFragment<RewardBinding>(), ValueCallback2<String>,
    WordGameView.OnAnimEndListener {
    /**
     * Holds the page, counter, clue, word and cell flows. loadPage is called at setup, after each
     * right-answer animation and after an ad report.
     */
    private val viewModel: CrosswordViewModel by viewModels()
    /**
     * Registered on the word game in setupViews, so the next page loads only after the
     * right-answer animation has finished.
     */
    override fun onAnimEnd() {
        viewModel.loadPage()
    }
    override fun getScreenName(): String {
        return StringCipher.decode("", "")
    }

    /**
     * Lazy because requireContext needs an attached fragment. It is first read in setupViews, and
     * this fragment is its listener for picked cards.
     */
    private val cardAdapter: StringItemAdapter by lazy {
        StringItemAdapter(requireContext()).apply {
            listener = this@RewardFragment
        }
    }

    private val historyAdapter: CrosswordCellAdapter by lazy {
        CrosswordCellAdapter(requireContext())
    }

    /**
     * Plays its VISIBLE animation when a page-0 value arrives while the fragment is shown, and its
     * WRONG animation on a wrong pick.
     */
    private val sessionTracker: QuizTracker by lazy {
        QuizTracker()
    }

    /**
     * The dialog goes on childFragmentManager, so its lifecycle is tied to this fragment rather
     * than to the activity.
     */
    private fun showHelpDialog(view: View) {
        val dialog = AdDialogLauncher.createTaskDialog(StringCipher.decode("", ""))
        dialog.show(childFragmentManager, StringCipher.decode("", ""))
    }

    override fun setupViews() {
        PrebuiltDbLoader.prepareDatabases(requireContext())
        binding.titleText.typeface =
            Typeface.createFromAsset(requireContext().assets, StringCipher.decode("", ""))
        binding.titleText.paint.isFakeBoldText = true
        binding.cardList.adapter = cardAdapter
        binding.historyList.adapter = historyAdapter
        // Each time the animation ends, a coroutine waits 1500 ms and plays it again, so it loops
        // with a pause. The wait runs in lifecycleScope, so a pending restart is cancelled when
        // that scope ends.
        binding.animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
            }
            override fun onAnimationEnd(animation: Animator) {
                lifecycleScope.launch {
                    delay(1500)
                    binding.animationView.playAnimation()
                }
            }
            override fun onAnimationRepeat(animation: Animator) {
            }
            override fun onAnimationStart(animation: Animator) {
            }
        });
        binding.animationView.playAnimation()
        binding.animationView.setOnClickListener { view ->
           showHelpDialog(view)
        }
        binding.wordGame.setOnAnswerRightAnimEndListener(this)
        lifecycleScope.launchWhenCreated {
            // A null config is skipped, so the views keep their last text. increaseTimes is shown
            // both raw in the title and formatted into the points text.
            viewModel.config.collect { times ->
                times?.apply {
                    binding.titleText.text = increaseTimes.toString()
                    binding.pointsText.text = getString(R.string.points, increaseTimes)
                }
            }
        }
        lifecycleScope.launchWhenCreated {
            // Page 0 shows the points panel and hides the cards and game. Any other value, such as
            // 3, shows the cards and game and hides the points panel.
            viewModel.pageFlow.collect { page ->
                binding.countText.text = getString(R.string.times, page)
                if (page == 0) {
                    // Keeps the animation from playing while the fragment is hidden.
                    if (isVisible) {
                        sessionTracker.playAnim(AppResources.Reason.VISIBLE, 0)
                    }
                    binding.pointsText.setVisible()
                    binding.pointsIcon.setVisible()
                    binding.cardList.setGone()
                    binding.wordGame.setGone()
                } else {
                    binding.pointsText.setGone()
                    binding.pointsIcon.setGone()
                    binding.cardList.setVisible()
                    binding.wordGame.setVisible()
                }
            }
        }
        lifecycleScope.launchWhenCreated {
            // The click listener also reads this flow's current value, and 0 blocks the ad
            // request.
            viewModel.pageCountFlow.collect { counter ->
                binding.counterText.text = getString(R.string.counters, counter)
            }
        }
        lifecycleScope.launchWhenCreated {
            // A null clue is skipped. A non-null clue passes its first and second values to the
            // word game.
            viewModel.clueFlow.collect { clue ->
                clue?.apply {
                    binding.wordGame.setWords(first!!, second!!)
                }
            }
        }
        lifecycleScope.launchWhenCreated {
            // matchChar is appended to the emitted list before shuffling, so the matching card is
            // always among the choices. Three words become four cards in random order.
            viewModel.wordsFlow.collect { words ->
                if (!words.isNullOrEmpty()) {
                    words.add(binding.wordGame.matchChar)
                    cardAdapter.updateItems(words.shuffled(), true)
                }
            }
        }
        lifecycleScope.launchWhenCreated {
            // Empty or null cell lists are ignored, so the grid keeps its previous items.
            viewModel.cellsFlow.collect { cells ->
                if (!cells.isNullOrEmpty()) {
                    historyAdapter.updateItems(cells, true)
                }
            }
        }
        // The config is set before the first loadPage call.
        viewModel.setConfig(TimesInfo(20, 20, 10, 5))
        viewModel.loadPage()
        binding.pointsText.setOnClickListener(clickListener)
        binding.rewardButton.setOnClickListener(clickListener)
    }

    /**
     * One lazy instance serves both pointsText and rewardButton.
     */
    private val clickListener: RewardClickListener by lazy {
        RewardClickListener()
    }

    private inner class RewardClickListener : View.OnClickListener {
        /**
         * With a counter of 0 it only shows a toast and returns, with no loading view and no ad
         * request. Otherwise it shows loading and asks AdSlotManager for an ad in lifecycleScope.
         */
        override fun onClick(v: View?) {
            EventTracker.shared.trackEvent(StringCipher.decode("", ""))
            if (viewModel.pageCountFlow.value == 0) {
                ToastHelper.show("", "", ToastHelper)
                return
            }
            showLoading(StringCipher.decode("", ""))
            AdSlotManager.instance.loadAd(
                2000,
                adLoadListener = object : AdLoadListener {
                    override fun onAdLoaded(adFlyweight: AdFlyweight) {
                        // Called on both the loaded and the timeout outcomes before anything else
                        // is done.
                        notifyHostSecondary()
                        adFlyweight.show(
                            activity = requireActivity(),
                            parentView = binding.rootLayout,
                            flyweightShowCallback = object : AdEventListener {
                                override fun onAdShown() {
                                }

                                override fun onAdClicked() {
                                }

                                override fun onAdShowError(adError: AppError) {
                                    ToastHelper.show("", "", ToastHelper)
                                }

                                // This is the only callback that changes game state. The shown and
                                // clicked callbacks do nothing, and a show error only shows a
                                // toast.
                                override fun onAdReported(
                                    uuid: String,
                                    slotId: Int,
                                    platformId: Int,
                                    adId: String,
                                    price: Long,
                                    adActivityTime: Long,
                                    requestId: String
                                ) {
                                    // Passes the reported uuid, adId and requestId to the checker.
                                    AdRequestChecker.requireParams(
                                        "", "", uuid, "",
                                        "", adId, "",
                                        "", requestId
                                    )
                                    ToastHelper.show("", "", ToastHelper)
                                    // The page is reset before it is reloaded, so the reload
                                    // starts from the reset state.
                                    viewModel.resetPage()
                                    viewModel.loadPage()
                                }
                            }
                        )
                    }

                    override fun onAdTimeout() {
                        notifyHostSecondary()
                        ToastHelper.show("", "", ToastHelper)
                    }
                },
                lifecycleScope = lifecycleScope
            )
        }
    }

    /**
     * attachToRoot is false because the fragment framework adds the returned view to the container
     * itself.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): RewardBinding {
        return RewardBinding.inflate(inflater, container, false)
    }

    override fun onValueReceived(t: String) {
        // t is the picked card's text. Only an exact match with matchChar counts as right, and
        // anything else takes the wrong branch.
        if (t == binding.wordGame.matchChar) {
            EventTracker.shared.trackEvent(StringCipher.decode("", ""), properties = mapOf(
                StringCipher.decode("", "") to viewModel.currentIndex
            ))
            // The answer is revealed only once, by whichever callback comes first.
            var rewarded = false
            val dialog = AdDialogLauncher.createTaskDialog(StringCipher.decode("", ""))
            // The rewarded flag is captured by both listeners, so a reward followed by a dismissal
            // reveals the answer once.
            dialog.assignRewardListener(object : RewardListener {
                override fun onReward() {
                    if (!rewarded) {
                        rewarded = true
                        binding.wordGame.showRightAnswer(t, lifecycleScope)
                    }
                }
            })
            dialog.setOnDialogDismissListener(object : ActivityReadyListener {
                override fun onActivityReady(activity: FragmentActivity) {
                    if (!rewarded) {
                        rewarded = true
                        binding.wordGame.showRightAnswer(t, lifecycleScope)
                    }
                }
            })
            dialog.show(childFragmentManager, StringCipher.decode("", ""))
            // The page advances as soon as the dialog is shown, without waiting for the reward or
            // the dismissal.
            viewModel.nextPage()
        } else {
            EventTracker.shared.trackEvent(StringCipher.decode("", ""))
            binding.wordGame.animateMatchedLetter()
            // A wrong pick leaves the page unchanged and only animates.
            sessionTracker.playAnim(AppResources.Reason.WRONG, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the tracker after the superclass has run its own teardown.
        sessionTracker.release()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
        // Pauses the tracker each time the fragment pauses.
        sessionTracker.pause()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, with false as the flag.
        WindowUtils.setFullScreen(requireActivity(), false)
    }
}
