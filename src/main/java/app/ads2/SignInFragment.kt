/*
 * Drives a daily sign-in screen showing a coin balance, a five-step sign-in progress bar, a grid
 * of function tiles, floating bubbles and a pulsing redeem button. Setup subscribes to app-wide
 * bus events and sign-in flows. Their handlers re-render the balance, the progress text and which
 * of the disabled, available or done layouts is visible. Signing in goes through an ad load: a
 * reported ad impression stores the next midnight as the zero time, calls SignInManager.signIn,
 * and opens a promo dialog that in turn loads a modal ad. Day state is decided by comparing a
 * stored timestamp with the start of the current day plus 24 hours.
 */
package app.ads2

import app.ads2.AdLoadCallback
import app.ads.load.AdSlotManager as AdManager
import ObroNo.AdFlyweight
import app.analytics.EventTracker
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.BounceInterpolator
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.binioter.guideview.Component
import com.binioter.guideview.GuideBuilder
import common.CommonDialogs
import app.ads.interstitial.FunctionName as FunctionClickEvent
import app.ads.interstitial.GridSpacingItemDecoration as SpacingItemDecoration
import app.adbanner.ViewBindingFragment as BaseBindingFragment
import app.coinreward.dialog.CoinRewardDialog
import app.adbanner.FunctionAdapter
import app.adbanner.FunctionItem
import app.adbanner.OnFunctionClickListener
import core.R
import databinding.FragmentSignInBinding
import dialog.PromptDialog
import dialog.TipDialog
import eventbus.EventBusProvider as AppScopeViewModelProvider
import eventbus.EventBus as EventBusCore
import events.RewardClaimedEvent
import events.SignInStateEvent
import guide.FirstChangedListener
import help.HelpDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import notice.NoticeDialog
import app.bmi.AdAnalytics as AdReporter
import daystats.StepCounterService as BackgroundService
import signin.BalanceRefreshEvent
import signin.CoinChangedEvent
import signin.SignInManager
import signin.SignInRequestEvent
import signin.SignInRuleDialog
import sound.SoundPlayer
import app.view.WindowUtils as StatusBarUtils
import ad.detail.keys.StringDecoder
import time.ServerTime
import user.UserRepository
import user.coinRate
import EvteLin.ToastHelper as DefaultChannel
import datetime.truncateToDay
import extensions.setGone as gone
import extensions.setVisible as visible
import RalneRio.ProportionSpan as ScaleColorSpan
import common.R as CommonR
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import app.bmi.AdAnalytics
import app.error.AppError
import app.luckydraw.WithdrawDialog
import app.sync.SyncScheduler
import app.wallet.PromoDialogFragment
import calendar.CalendarHelper
import ObroNo.AdEventListener
import ObroNo.AdRequestChecker
import MidaVio.TaskState
import EvteLin.ToastHelper
import extensions.setGone
import extensions.setVisible
import extensions.cancelOnDestroy
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import ads.AdProvider
import android.os.Bundle
import androidx.core.view.doOnLayout
import androidx.lifecycle.flowWithLifecycle
import binding.GuideTipBinding
import com.binioter.guideview.A230Akk3kkk_2.A230Akk3kkk_3
import app.ads.interstitial.BindingDialogFragment
import app.wallet.NoviceTaskDialog
import app.ads.interstitial.ActivityReadyListener
import app.databinding.NoviceTaskBinding
import app.ads3.SignInViewModel
import ad.bid.FirstTaskHelper

class SignInFragment : BaseBindingFragment<FragmentSignInBinding>(),
    OnFunctionClickListener, FirstChangedListener {

    /**
     * Scoped to the activity through ownerProducer, so fragments of the same activity that request
     * SignInViewModel this way share one instance. enhanceViewModel, by contrast, is scoped to
     * this fragment.
     */
    private val viewModel by viewModels<SignInViewModel>(
        ownerProducer = { requireActivity() }
    )
    /**
     * Lazy so that requireContext is first called from setupViews, while the fragment is attached.
     * This fragment is passed as the OnFunctionClickListener, so tile clicks arrive in
     * onFunctionClick.
     */
    private val adapter by lazy {
        FunctionAdapter(requireContext(), this)
    }

    override fun getScreenName(): String = StringDecoder.decode("", "")

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentSignInBinding.inflate(inflater, container, false)

    override val focusListener get() = binding.bannerContainer

    override fun setupViews() {
        super.setupViews()
        // Pushes the title bar down by the top bar offset plus the status bar height, truncated to
        // whole pixels. For example, a 44.5 px offset and a 24 px status bar give a top margin of
        // 68. The cast requires the title bar's parent to be a ConstraintLayout.
        val lp = binding.titleBar.layoutParams as ConstraintLayout.LayoutParams
        lp.setMargins(
            0, (resources.getDimension(CommonR.dimen.top_bar_offset) + StatusBarUtils.getStatusBarHeight(
                requireContext()
            )).toInt(), 0, 0
        )
        binding.functionList.adapter = adapter
        // One-column spacing decoration whose gap is the item_spacing dimension, truncated to an
        // Int.
        binding.functionList.addItemDecoration(
            SpacingItemDecoration(
                1, resources.getDimension(CommonR.dimen.item_spacing).toInt()
            )
        )
        binding.ruleButton.setOnClickListener(this::onRuleClick)
        binding.settingsButton.setOnClickListener(this::onSettingsClick)
        binding.helpButton.setOnClickListener(this::onHelpClick)
        // Each bus subscription passes viewLifecycleOwner, Lifecycle.State.STARTED and
        // Dispatchers.Main.immediate, and keys the event by its class name. postEvent in
        // onFunctionClick keys events the same way.
        AppScopeViewModelProvider.get(EventBusCore::class.java).observeEvent(
            viewLifecycleOwner, SignInRequestEvent::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false
        ) { _: SignInRequestEvent ->
            performSignIn()
        }
        AppScopeViewModelProvider.get(EventBusCore::class.java).observeEvent(
            viewLifecycleOwner, CoinChangedEvent::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false
        ) { _: CoinChangedEvent ->
            // The balance view's tag holds the last shown coin count
            if (binding.balanceText.tag != SignInManager.coinFlow.value) {
                // Runs only when the coin count has changed. It plays the coin sound, opens the
                // reward dialog, then animates the shown value from the old count to the new one,
                // both divided by coinRate. For example, tag 1200, new count 1500 and rate 1000
                // animate 1.2 to 1.5 over 700 ms on an accelerating curve. Storing the new count
                // in the tag afterwards makes a repeated event with the same count do nothing.
                SoundPlayer.play(CommonR.raw.coin_sound)
                CoinRewardDialog().show(childFragmentManager, StringDecoder.decode("", ""))
                val from = (binding.balanceText.tag as Int).toFloat() / UserRepository.config().coinRate()
                val end = SignInManager.coinFlow.value.toFloat() / UserRepository.config().coinRate()
                val view = binding.balanceText
                // The format is built from two decoded parts. It must accept the boxed Float
                // animated value, since String.format rejects an integer specifier for a Float.
                val format = "${StringDecoder.decode("", "")}${StringDecoder.decode("", "")}"
                val animator = ValueAnimator.ofFloat(from, end).setDuration(700)
                animator.interpolator = AccelerateInterpolator()
                animator.addUpdateListener { view.text = String.format(format, it.animatedValue) }
                animator.start()
                binding.balanceText.tag = SignInManager.coinFlow.value
            }
        }
        AppScopeViewModelProvider.get(EventBusCore::class.java).observeEvent(
            viewLifecycleOwner, SignInStateEvent::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false
        ) { _: SignInStateEvent ->
            refreshUserInfo()
            // 86400000 ms is one day, so the right side is the next midnight; at 10:00 on day D it
            // is D+1 00:00. A stored next sign-in time equal to it shows the done layout; any
            // other value shows the available layout. This handler chooses only between those two,
            // while onResume can also pick the disabled layout.
            if (UserRepository.nextSignInTime() != ServerTime.now().truncateToDay() + 86400000) {
                binding.disabledLayout.gone()
                binding.doneLayout.gone()
                binding.availableLayout.visible()
            } else {
                binding.disabledLayout.gone()
                binding.doneLayout.visible()
                binding.availableLayout.gone()
            }
            val count = SignInManager.signInCount()
            // Five sign-ins fill the bar. Integer division gives 20 per sign-in, so 3 sign-ins set
            // progress 60.
            binding.signInProgress.progress = count * 100 / 5
            // The same title, progress tip and claim label rendering is repeated in initial setup
            // and in the RewardClaimedEvent handler; keep the three copies in step.
            val tv = SpannableString(
                getString(
                    R.string.sign_in_title, 5
                )
            )
            // Enlarges and colours the text from index 1 up to a decoded marker. The formatted
            // resource must contain that marker after index 1, because setSpan throws when the end
            // precedes the start.
            tv.setSpan(
                ScaleColorSpan(
                    1.3f, Color.parseColor(StringDecoder.decode("", ""))
                ), 1, tv.indexOf(StringDecoder.decode("", "")), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // Colours exactly one character: the first occurrence of a decoded marker in the
            // title.
            tv.setSpan(
                ForegroundColorSpan(Color.parseColor(StringDecoder.decode("", ""))),
                tv.indexOf(StringDecoder.decode("", "")),
                tv.indexOf(StringDecoder.decode("", "")) + 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.signInTitle.text = tv
            val tip = SpannableString(
                getString(
                    CommonR.string.sign_in_progress, count, 5
                )
            )
            // Scales and colours everything before the decoded marker in the count-of-five tip.
            tip.setSpan(
                ScaleColorSpan(
                    1.33f, Color.parseColor(StringDecoder.decode("", ""))
                ), 0, tip.indexOf(StringDecoder.decode("", "")), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.progressText.text = tip
            // The label switches at the same five-sign-in threshold that onClaimClick uses to
            // allow claiming.
            binding.claimButton.text =
                if ((count >= 5)) StringDecoder.decode("", "") else StringDecoder.decode("", "")
        }
        AppScopeViewModelProvider.get(EventBusCore::class.java).observeEvent(
            viewLifecycleOwner, BalanceRefreshEvent::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false
        ) { _: BalanceRefreshEvent ->
            binding.balanceText.tag = SignInManager.coinFlow.value
            binding.balanceText.text = (SignInManager.coinFlow.value.toFloat() / UserRepository.config().coinRate()).toString()
        }
        // Seeds the tag that the CoinChangedEvent handler compares against. With 1500 coins and a
        // rate of 1000 the text reads 1.5, printed by Float.toString rather than by the animated
        // format.
        binding.balanceText.tag = SignInManager.coinFlow.value
        binding.balanceText.text = (SignInManager.coinFlow.value.toFloat() / UserRepository.config().coinRate()).toString()
        // Two collectors of signInEvents are started. This one runs once the view lifecycle is at
        // least CREATED; the next runs only while RESUMED and suspends when the fragment pauses.
        // Each emission only refreshes user data.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            SignInManager.signInEvents.collect {
                refreshUserInfo()
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            SignInManager.signInEvents.collect {
                refreshUserInfo()
            }
        }
        // Six tiles, each built from a decoded alias, an icon, a badge drawable, two decoded texts
        // and a parsed colour. The third tile passes 0 instead of a badge drawable.
        val array = mutableListOf(
            FunctionItem(
                StringDecoder.decode("", ""),
                R.drawable.ic_function_one,
                R.drawable.ic_badge_primary,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                Color.parseColor(StringDecoder.decode("", ""))
            ),
            FunctionItem(
                StringDecoder.decode("", ""),
                R.drawable.ic_function_two,
                R.drawable.ic_badge_secondary,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                Color.parseColor(StringDecoder.decode("", ""))
            ),
            FunctionItem(
                StringDecoder.decode("", ""),
                R.drawable.ic_function_three,
                0,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                Color.parseColor(StringDecoder.decode("", ""))
            ),
            FunctionItem(
                StringDecoder.decode("", ""),
                R.drawable.ic_function_four,
                R.drawable.ic_badge_primary,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                Color.parseColor(StringDecoder.decode("", ""))
            ),
            FunctionItem(
                StringDecoder.decode("", ""),
                R.drawable.ic_function_five,
                R.drawable.ic_badge_secondary,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                Color.parseColor(StringDecoder.decode("", ""))
            ),
            FunctionItem(
                StringDecoder.decode("", ""),
                R.drawable.ic_function_six,
                R.drawable.ic_badge_secondary,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                Color.parseColor(StringDecoder.decode("", ""))
            )
        )
        adapter.setNewData(array)
        // All three bubbles share one listener, so every bubble opens the same prompt dialog.
        val listener = View.OnClickListener(this::onBubbleClick)
        binding.bubbleOne.bubble.setOnClickListener(listener)
        binding.bubbleTwo.bubble.setOnClickListener(listener)
        binding.bubbleThree.bubble.setOnClickListener(listener)
        // The first bubble starts at 80% scale while the other two keep full size.
        binding.bubbleOne.bubble.scaleX = 0.8f
        binding.bubbleOne.bubble.scaleY = 0.8f
        binding.bubbleOne.label.text = StringDecoder.decode("", "")
        binding.bubbleTwo.bubble.scaleX = 1f
        binding.bubbleTwo.bubble.scaleY = 1f
        binding.bubbleTwo.label.text = StringDecoder.decode("", "")
        binding.bubbleThree.bubble.scaleX = 1f
        binding.bubbleThree.bubble.scaleY = 1f
        // Each bubble floats by animating a decoded property between two dimension offsets,
        // reversing forever on a linear curve. The 3200, 3400 and 3100 ms durations and the 100 ms
        // delay on the third keep the bubbles out of step. Each animator is passed to
        // cancelOnDestroy with viewLifecycleOwner before it starts.
        val animator1 = ObjectAnimator.ofFloat(
            binding.bubbleOne.bubble,
            StringDecoder.decode("", ""),
            -resources.getDimension(CommonR.dimen.bubble_one_offset),
            resources.getDimension(CommonR.dimen.item_spacing)
        )
        animator1.duration = 3200
        animator1.interpolator = LinearInterpolator()
        animator1.repeatMode = ValueAnimator.REVERSE
        animator1.repeatCount = ValueAnimator.INFINITE
        animator1.cancelOnDestroy(viewLifecycleOwner).start()
        val animator2 = ObjectAnimator.ofFloat(
            binding.bubbleTwo.bubble,
            StringDecoder.decode("", ""),
            resources.getDimension(CommonR.dimen.bubble_two_start),
            -resources.getDimension(CommonR.dimen.bubble_two_end)
        )
        animator2.duration = 3400
        animator2.interpolator = LinearInterpolator()
        animator2.repeatMode = ValueAnimator.REVERSE
        animator2.repeatCount = ValueAnimator.INFINITE
        animator2.cancelOnDestroy(viewLifecycleOwner).start()
        val animator4 = ObjectAnimator.ofFloat(
            binding.bubbleThree.bubble, StringDecoder.decode("", ""), 0f, resources.getDimension(CommonR.dimen.bubble_three_offset)
        )
        animator4.duration = 3100
        animator4.interpolator = LinearInterpolator()
        animator4.repeatMode = ValueAnimator.REVERSE
        animator4.repeatCount = ValueAnimator.INFINITE
        animator4.startDelay = 100
        animator4.cancelOnDestroy(viewLifecycleOwner).start()
        // fastAnimator and slowAnimator form an endless pulse on the redeem button, with each
        // one's end starting the other. The button grows from 1.0 to 1.1 in 300 ms linearly, then
        // returns from 1.1 to 1.0 in 500 ms with a bounce, so one cycle lasts 800 ms.
        val fastAnimator = ValueAnimator.ofFloat(1.0f, 1.1f)
        fastAnimator.duration = 300
        fastAnimator.interpolator = LinearInterpolator()
        fastAnimator.addUpdateListener(this::scaleUp)
        val slowAnimator =
            ValueAnimator.ofFloat(1.1f, 1.0f)
        slowAnimator.duration = 500
        slowAnimator.interpolator = BounceInterpolator()
        slowAnimator.addUpdateListener(this::scaleDown)
        slowAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // The restart is launched through the fragment's lifecycleScope rather than called
                // directly, so the loop continues only while that scope is active.
                lifecycleScope.launch {
                    fastAnimator.start()
                }
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }

        })
        fastAnimator.addListener(

            object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    // Hands over to the bounce-back half of the pulse.
                    slowAnimator.start()
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {

                }

            }

        )
        // Starts the first pulse; after that, the two end listeners keep it going.
        lifecycleScope.launch {
            fastAnimator.start()
        }
        // Starts the background service from a coroutine on Dispatchers.IO. requireContext needs
        // the fragment to still be attached when the coroutine runs.
        lifecycleScope.launch(Dispatchers.IO) {
            requireContext().startService(
                Intent(requireContext(), BackgroundService::class.java)
            )
        }
        binding.redeemButton.setOnClickListener(this::onRedeemClick)
        // Refreshes user data whenever the shared view model's signed-days flow emits, but only
        // while the view lifecycle is resumed.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            viewModel.signedDaysFlow.collect {
                refreshUserInfo()
            }
        }
        // Initial render of the title and progress tip from the current sign-in count, before any
        // bus event arrives.
        val count = SignInManager.signInCount()
        binding.signInProgress.progress = count * 100 / 5
        val tv = SpannableString(
            getString(
                R.string.sign_in_title, 5
            )
        )
        tv.setSpan(
            ScaleColorSpan(
                1.3f, Color.parseColor(StringDecoder.decode("", ""))
            ), 1, tv.indexOf(StringDecoder.decode("", "")), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tv.setSpan(
            ForegroundColorSpan(Color.parseColor(StringDecoder.decode("", ""))),
            tv.indexOf(StringDecoder.decode("", "")),
            tv.indexOf(StringDecoder.decode("", "")) + 1,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.signInTitle.text = tv
        val at = SpannableString(
            getString(
                R.string.sign_in_tip
            )
        )
        // Highlight the last two characters
        at.setSpan(
            ScaleColorSpan(1.3f, Color.parseColor(StringDecoder.decode("", ""))),
            at.length - 2,
            at.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Adds a colour on top of the scale span over the same last two characters.
        at.setSpan(ForegroundColorSpan(Color.parseColor(StringDecoder.decode("", ""))), at.length - 2, at.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.tipText.text = at
        val tip = SpannableString(
            getString(
                CommonR.string.sign_in_progress,
                count,
                5
            )
        )
        tip.setSpan(
            ScaleColorSpan(
                1.33f, Color.parseColor(StringDecoder.decode("", ""))
            ), 0, tip.indexOf(StringDecoder.decode("", "")), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.progressText.text = tip
        binding.claimButton.text =
            if ((count >= 5)) StringDecoder.decode("", "") else StringDecoder.decode("", "")
        // A claimed reward can change the count, so the progress bar, title, tip and claim label
        // are all rebuilt from SignInManager.signInCount.
        AppScopeViewModelProvider.get(EventBusCore::class.java).observeEvent(
            viewLifecycleOwner, RewardClaimedEvent::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false
        ) { _: RewardClaimedEvent ->
            refreshUserInfo()
            val count = SignInManager.signInCount()
            binding.signInProgress.progress = count * 100 / 5
            val tv = SpannableString(
                getString(
                    R.string.sign_in_title, 5
                )
            )
            tv.setSpan(
                ScaleColorSpan(
                    1.3f, Color.parseColor(StringDecoder.decode("", ""))
                ), 1, tv.indexOf(StringDecoder.decode("", "")), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            tv.setSpan(
                ForegroundColorSpan(Color.parseColor(StringDecoder.decode("", ""))),
                tv.indexOf(StringDecoder.decode("", "")),
                tv.indexOf(StringDecoder.decode("", "")) + 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.signInTitle.text = tv
            val tip = SpannableString(
                getString(
                    CommonR.string.sign_in_progress, count, 5
                )
            )
            tip.setSpan(
                ScaleColorSpan(
                    1.33f, Color.parseColor(StringDecoder.decode("", ""))
                ), 0, tip.indexOf(StringDecoder.decode("", "")), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.progressText.text = tip
            binding.claimButton.text =
                if ((count >= 5)) StringDecoder.decode("", "") else StringDecoder.decode("", "")
        }
        binding.claimButton.setOnClickListener(this::onClaimClick)
        binding.rewardButton.setOnClickListener(this::onRewardDialogClick)
        binding.promoButton.setOnClickListener(this::onPromoClick)
        binding.adButton.setOnClickListener(this::onAdClick)
        val tip0 = SpannableString(
            getString(
                R.string.sign_in_note
            )
        )
        // Colours from two characters past the decoded marker to the end of the note. If the
        // marker is absent, indexOf gives -1 and the colour starts at index 1.
        tip0.setSpan(
            ForegroundColorSpan(Color.parseColor(StringDecoder.decode("", ""))),
            tip0.indexOf(StringDecoder.decode("", "")) + 2,
            tip0.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.noteText.text = tip0
        val tip1 = SpannableString(
            getString(
                R.string.sign_in_hint
            )
        )
        // Colours four characters starting at the decoded marker, so the hint must have at least
        // four characters from there on.
        tip1.setSpan(
            ForegroundColorSpan(Color.parseColor(StringDecoder.decode("", ""))),
            tip1.indexOf(StringDecoder.decode("", "")),
            tip1.indexOf(StringDecoder.decode("", "")) + 4,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.hintText.text = tip1
        // Asks FirstTaskHelper whether the first-run guide is due and routes the answer through
        // onFirstChanged, the same entry point FirstChangedListener callers use.
        onFirstChanged(FirstTaskHelper.shouldShowFirstTask())
    }

    /** Signs today in: the sign-in ad (reward video 2000) shows in the banner; once watched the day counts. */
    private fun performSignIn() {
        // Shows the loading state, then requests ad slot 2000 bound to lifecycleScope. The sign-in
        // itself happens later, in RewardEventListener.onAdReported, not when the ad loads.
        showLoading()
        AdManager.instance.loadAd(2000, listener = AdDisplayListener(), scope = lifecycleScope)
    }

    /**
     * Only calls UserRepository.refresh. Every refresh in this fragment goes through it, except in
     * onResume, which calls the repository directly.
     */
    private fun refreshUserInfo() = UserRepository.refresh()

    override fun onFirstChanged(isFirst: Boolean) {
        // Waits until the fragment is resumed before showing the guide; false does nothing.
        lifecycleScope.launchWhenResumed {
            if (isFirst) {
                showGuideView()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtils.setLightMode(requireActivity(), true)
        val repository = UserRepository
        repository.refresh()
        // Three-way choice in priority order. A closed sign-in shows the disabled layout
        // regardless of time. Otherwise, a next sign-in time equal to the next midnight means
        // today is done, and any other value means sign-in is available.
        if (repository.isSignInClosed()) {
            binding.disabledLayout.visible()
            binding.doneLayout.gone()
            binding.availableLayout.gone()
        } else if (repository.nextSignInTime() != ServerTime.now().truncateToDay() + 86400000) {
            binding.disabledLayout.gone()
            binding.doneLayout.gone()
            binding.availableLayout.visible()
        } else {
            binding.disabledLayout.gone()
            binding.doneLayout.visible()
            binding.availableLayout.gone()
        }
        // Preloads slot 1020, the same slot PromoDismissTrigger later loads as a modal ad.
        AdManager.getInstance().preload(1020)
    }

    override fun onFunctionClick(funcAlias: String) {
        // Maps each known alias to a decoded tracking id. Unknown aliases give an empty id, which
        // skips tracking.
        val trackId = when (funcAlias) {
            StringDecoder.decode("", "") -> StringDecoder.decode("", "")
            StringDecoder.decode("", "") -> StringDecoder.decode("", "")
            StringDecoder.decode("", "") -> StringDecoder.decode("", "")
            StringDecoder.decode("", "") -> StringDecoder.decode("", "")
            StringDecoder.decode("", "") -> StringDecoder.decode("", "")
            StringDecoder.decode("", "") -> StringDecoder.decode("", "")
            else -> ""
        }
        if (trackId.isNotEmpty()) {
            EventTracker.track(trackId)
        }
        // The click event is posted on the app-wide bus with zero delay, whether or not the alias
        // was tracked.
        val event = FunctionClickEvent(funcAlias)
        AppScopeViewModelProvider.get(EventBusCore::class.java)
            .postEvent(FunctionClickEvent::class.java.name, event, 0L)
    }

    override fun onTextEmpty() {
        // Switches on stringExtra2. One decoded value opens the notice dialog on the activity's
        // fragment manager, another loads slot 2001 into the ad container, and any other value
        // does nothing.
        when (stringExtra2) {
            StringDecoder.decode("", "") -> NoticeDialog().show(
                requireActivity().supportFragmentManager,
                StringDecoder.decode("", "")
            )
            StringDecoder.decode("", "") -> {
                showLoading()
                AdManager.getInstance().loadAd(
                    2001,
                    callback = object : AdLoadListener {
                        // Loading is hidden on both outcomes; only the timeout path reports
                        // through AdReporter.
                        override fun onAdLoaded(adFlyweight: AdFlyweight) {
                            hideLoading()
                            adFlyweight.show(
                                requireActivity(),
                                binding.adContainer
                            , AdLoadCallback(this@SignInFragment))
                        }

                        override fun onAdTimeout() {
                            hideLoading()
                            AdReporter.report(
                                "",
                                "",
                                DefaultChannel
                            )
                        }

                    },
                    scope = lifecycleScope
                )
            }
        }
    }

    /**
     * Highlights the rule button under a dimmed overlay (alpha 150, corner 20, padding 10) and
     * places the guide_sign_in_rule layout below it, aligned to its end. The guide is built only
     * once the fragment is resumed.
     */
    private fun showGuideView() {
        lifecycleScope.launchWhenResumed {
            GuideBuilder()
                .setTargetView(binding.ruleButton)
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setHighTargetPadding(10)
                .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                    override fun onShown() {
                    }

                    override fun onDismiss() {
                        // Dismissal is where the first task is marked done.
                        FirstTaskHelper.markFirstTaskDone()
                    }
                })
                .addComponent(object : Component {
                    override fun getView(inflater: LayoutInflater): View =
                        inflater.inflate(R.layout.guide_sign_in_rule, null)

                    override fun getAnchor(): Int = Component.ANCHOR_BOTTOM

                    override fun getFitPosition(): Int = Component.FIT_END

                    override fun getXOffset(): Int = 0

                    override fun getYOffset(): Int = 0
                })
                .createGuide()
                .show(requireActivity())
        }
    }

    private fun onRuleClick(v: View) {
        EventTracker.track(StringDecoder.decode("", ""))
        SignInRuleDialog().show(childFragmentManager, StringDecoder.decode("", ""))
    }

    private fun onSettingsClick(v: View) {
        EventTracker.track(StringDecoder.decode("", ""))
        val intent = Intent()
        // Builds an implicit intent whose action is the package name plus a decoded suffix;
        // startActivity throws ActivityNotFoundException if nothing handles it.
        intent.action = requireActivity().packageName + StringDecoder.decode("", "")
        startActivity(intent)
    }

    private fun onHelpClick(v: View) {
        HelpDialog().show(childFragmentManager, StringDecoder.decode("", ""))
    }

    private fun onBubbleClick(v: View) {
        EventTracker.track(StringDecoder.decode("", ""))
        PromptDialog.newInstance(StringDecoder.decode("", ""))
            .show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
    }

    private fun onClaimClick(v: View) {
        // Claiming needs five sign-ins, the same threshold as the claim label; fewer show a tip
        // dialog instead. The claim runs in GlobalScope, so it is not cancelled when this fragment
        // goes away.
        if (SignInManager.signInCount() >= 5) {
            GlobalScope.launch {
                SignInManager.claimReward()
            }
        } else {
            TipDialog.newInstance(StringDecoder.decode("", ""))
                .show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
        }
    }

    private fun onAdClick(v: View) {
        showLoading()
        // Uses the same slot 2000 as performSignIn, but shows the ad in adContainer with an
        // AdLoadCallback instead of AdDisplayListener. Loading is hidden on both outcomes.
        AdManager.getInstance().loadAd(
            2000,
            callback = object : AdLoadListener {
                override fun onAdLoaded(adFlyweight: AdFlyweight) {
                    hideLoading()
                    adFlyweight.show(
                        requireActivity(),
                        binding.adContainer
                    , AdLoadCallback(this@SignInFragment))
                }

                override fun onAdTimeout() {
                    hideLoading()
                }
            },
            scope = lifecycleScope
        )
    }

    private fun onRedeemClick(v: View) {
        EventTracker.track(StringDecoder.decode("", ""))
        PromptDialog.newInstance(StringDecoder.decode("", ""))
            .show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
    }

    private fun onPromoClick(v: View) {
        EventTracker.track(StringDecoder.decode("", ""))
        // Tracks the click, then runs the same ad-backed sign-in as a SignInRequestEvent.
        performSignIn()
    }

    private fun onRewardDialogClick(v: View) {
        CommonDialogs.createRewardDialog().show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
    }

    /**
     * scaleUp and scaleDown write the animated value to both axes, so the redeem button scales
     * uniformly; they drive the fast and slow halves of the pulse.
     */
    private fun scaleUp(animator: ValueAnimator) {
        val w = animator.animatedValue as Float
        binding.redeemButton.scaleX = w
        binding.redeemButton.scaleY = w
    }

    private fun scaleDown(animator: ValueAnimator) {
        val w = animator.animatedValue as Float
        binding.redeemButton.scaleX = w
        binding.redeemButton.scaleY = w

    }

    // =========================================================================
    // ANIMATED TEXT UPDATER
    // =========================================================================

    private class AnimatedTextUpdater(
        private val view: TextView,
        private val pattern: String
    ) : ValueAnimator.AnimatorUpdateListener {
        /**
         * Formats through java.lang.String.format, so the pattern must hold a specifier that
         * accepts the boxed Float animated value.
         */
        override fun onAnimationUpdate(animator: ValueAnimator) {
            view.text = java.lang
                .String
                .format(pattern, animator.animatedValue)
        }
    }

    // =========================================================================
    // TICKER FLOW COLLECTOR
    // =========================================================================

    /** Shows the claim button or the locked banner depending on the stored zero time. */
    private inner class ExpiryFlowCollector : FlowCollector<Int> {

        /**
         * The emitted value is ignored; each emission re-reads the zero time. A zero time equal to
         * the next midnight, as set in onAdReported, shows the claim button; anything else shows
         * the locked banner. The reward badge is hidden in both cases.
         */
        override suspend fun emit(ms: Int) {
            if (TaskState.getZeroTime() != SyncScheduler.serverTimeMillis.truncateToDay() + 24 * 60 * 60 * 1000) {
                binding.rewardBadge.setGone()
                binding.claimButton.setGone()
                binding.lockedBanner.setVisible()
            } else {
                binding.rewardBadge.setGone()
                binding.claimButton.setVisible()
                binding.lockedBanner.setGone()
            }
        }
    }

    // =========================================================================
    // AD DISPLAY LISTENER
    // =========================================================================

    /** Shows a loaded ad in the banner, or logs and notifies the host when none arrives. */
    private inner class AdDisplayListener : AdLoadListener {

        override fun onAdLoaded(ad: AdFlyweight) {
            // notifyHostPrimary runs before the ad is shown. The ad goes into adBanner with a
            // RewardEventListener, which performs the sign-in.
            notifyHostPrimary()
            ad.show(requireActivity(), binding.adBanner, RewardEventListener())
        }

        override fun onAdTimeout() {
            // A timeout logs with empty arguments and still calls notifyHostPrimary, so that call
            // happens on both outcomes.
            AdAnalytics.logEvent("","", ToastHelper)
            notifyHostPrimary()
        }

        /** Inner-inner listener for tracking ad reported events. */
        private inner class RewardEventListener : AdEventListener {
            override fun onAdShown() {}
            override fun onAdClicked() {}

            override fun onAdShowError(error: AppError) {
                AdAnalytics.logEvent("","", ToastHelper)
            }

            override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
                // Order matters. AdRequestChecker.requireParams receives uuid, adId and requestId
                // first. The zero time is then stored as the next midnight (24 * 60 * 60 * 1000 =
                // 86400000 ms) before SignInManager.signIn, so a later ExpiryFlowCollector
                // emission agrees with the claim state set just below.
                AdRequestChecker.requireParams("", "", uuid, "", "", adId, "", "", requestId)
                notifyHostPrimary()
                TaskState.setZeroTime(SyncScheduler.serverTimeMillis.truncateToDay() + 24 * 60 * 60 * 1000)
                SignInManager.signIn()
                binding.rewardBadge.setGone()
                binding.claimButton.setVisible()
                binding.lockedBanner.setGone()
                // The promo dialog's dismissListener is a PromoDismissTrigger holding that dialog,
                // so the modal ad load depends on the dialog reporting its activity.
                val success = PromoDialogFragment()
                success.dismissListener = PromoDismissTrigger(success)
                success.show(requireActivity().supportFragmentManager, StringDecoder.lookupKey("",""))
            }

            /** Loads the modal ad once the promo dialog reports its activity. */
            private inner class PromoDismissTrigger(private val dialog: PromoDialogFragment) : ActivityReadyListener {
                override fun onActivityReady(activity: FragmentActivity) {
                    // Slot 1020 is the one preloaded in onResume. The load is bound to the
                    // dialog's lifecycleScope, so it is tied to the dialog rather than to this
                    // fragment.
                    AdSlotManager.instance.loadModalAd(
                        1020,
                        listener = PromoAdListener(),
                        scope = dialog.lifecycleScope
                    )
                }

                /** Shows the modal ad in the banner using the dialog's activity. */
                private inner class PromoAdListener : AdLoadListener {
                    override fun onAdLoaded(ad: AdFlyweight) {
                        // Shows the ad with the dialog's activity but in this fragment's adBanner,
                        // with no event listener; a timeout is ignored.
                        ad.show(dialog.requireActivity(), binding.adBanner, null)
                    }

                    override fun onAdTimeout() {}
                }
            }
        }
    }

    // =========================================================================
    // PRIVATE HELPERS
    // =========================================================================

    /**
     * Shows the withdraw dialog after a short delay.
     */
    private suspend fun delayedDialogShower() {
        // The delay is cancellable: if the calling coroutine is cancelled within 300 ms, the
        // dialog never shows.
        delay(300)
        WithdrawDialog.show(requireActivity().supportFragmentManager)
    }

    /** Passes the current activity, if any, to the calendar helper. */
    private suspend fun activityRefreshLambda() {
        CalendarHelper.scheduleReminders(activity, true)
    }

    /**
     * Scoped to this fragment, unlike viewModel, which is shared with the activity.
     */
    private val enhanceViewModel: EnhanceViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleScope.launch {
            // flowWithLifecycle on the fragment lifecycle collects only while at least STARTED. A
            // value of 1 starts the calendar path; every other value is ignored.
            enhanceViewModel.calendarPermissionFlow
                .flowWithLifecycle(lifecycle)
                .collect {
                    if (it == 1) {
                        val calendarHelper = CalendarHelper.instance
                        if (calendarHelper.hasCalendarPermissions(activity)) {
                            // With permission, data is fetched on Dispatchers.IO in GlobalScope,
                            // so the fetch outlives this fragment. Without permission, it is
                            // requested and a page view is tracked.
                            GlobalScope.launch(Dispatchers.IO) {
                                EnhanceDbManager.getInstance(requireActivity()).fetchData()
                            }
                        } else {
                            calendarHelper.requestCalendarPermissions(activity)
                            EventTracker.shared.trackPageView(StringDecoder.decode("", ""))
                        }
                    }
                }
        }

        view.doOnLayout {
            // doOnLayout waits for a measured width. The whole view then slides left by a quarter
            // of it over 4000 ms; a view 1080 px wide ends at translationX -270.
            val animator = ValueAnimator.ofFloat(0F, it.width * 0.25F)
            animator.duration = 4000
            animator.addUpdateListener { animation ->
                view.translationX = -(animation.animatedValue as Float)
            }
            // Start the slide animation after a short pause
            lifecycleScope.launch {
                delay(400)
                animator.start()
            }
        }
    }

    private fun showGuideOf() {
    }

    private fun displayDialog(isFirst: Boolean) {
        when (isFirst) {
            true -> {
                showGuideOf()
            }
            false -> {
                // The false case shows the novice task dialog in the child fragment manager.
                val dialog: BindingDialogFragment<NoviceTaskBinding> = NoviceTaskDialog()
                dialog.show(childFragmentManager, StringDecoder.decode("", ""))
            }
        }
    }

    class GuideDismissListener(private val fragment: SignInFragment) : A230Akk3kkk_3 {
        /**
         * Tracks the dismissal and opens the novice task dialog through the given fragment's
         * childFragmentManager, which requires that fragment to still be attached to a host.
         */
        override fun onDismiss() {
            EventTracker.shared.trackEvent(StringDecoder.decode("", ""))
            val dialog: BindingDialogFragment<NoviceTaskBinding> = NoviceTaskDialog()
            dialog.show(fragment.childFragmentManager, StringDecoder.decode("", ""))
        }

        override fun A1vv287vvvA() {

        }

    }

    /**
     * Supplies fixed placement values (x 0, y 10, position 4, gravity 32) and a GuideTipBinding
     * view whose title is set from a decoded string.
     */
    class GuideTipProvider : AdProvider {

        override val xOffset: Int get() = 0

        override val yOffset: Int get() = 10

        override fun getPosition(): Int {
            return 4
        }

        override fun getGravity(): Int {
            return 32
        }

        override fun createView(inflater: LayoutInflater): View {
            return GuideTipBinding.inflate(inflater).apply {
                this.title.text = StringDecoder.decode("", "")
            }.root
        }
    }
}
