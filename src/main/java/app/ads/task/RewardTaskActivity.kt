/*
 * Runs a novice reward-task screen that shows the user's avatar and nickname, a flipping list of
 * titles, tasks grouped by day and an animated total-reward figure. Collectors started in
 * setupViews read the presenter's message flow and the task DAO's flows, then push each emission
 * into the views. DAO writes run on Dispatchers.IO, and the lists update through those same flows.
 * Task callbacks can claim a reward, open the login dialog, or load an ad whose report advances
 * and saves task progress. Login results from the event bus go to WxLoginManager together with a
 * callback that can mark the current day's progress done.
 */
package app.ads.task

import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import ObroNo.AdRequestChecker as EventMonitor
import app.bmi.AdAnalytics
import app.error.AppError
import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import app.analytics.EventTracker
import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.ads.interstitial.BaseHintActivity
import app.ads.interstitial.StringRes
import coil.load
import coil.transform.CircleCropTransformation
import databinding.ActivityBinding
import ad.detail.keys.StringDecoder
import effects.EffectPlayer
import eventbus.EventBus
import eventbus.EventBusProvider
import flipper.TextFlipperAdapter
import flipper.setFlipAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.wxlogin.WxAuthResult as LoginEvent
import app.wxlogin.WxLoginManager
import app.json.NoviceAwardDayTask
import app.json.NoviceAwardDbSeed
import app.json.toJson
import resources.Strings
import account.delete.ActionCallback
import account.delete.UserManager
import EvteLin.ToastHelper
import app.view.WindowUtils as CommonUi

class RewardTaskActivity : BaseHintActivity(), TaskListener {

    /**
     * viewModels() scopes this view model to the activity so it lasts across configuration
     * changes, and presenter below returns this same instance.
     */
    private val viewModel: RewardMessagesViewModel by viewModels()

    /**
     * The synchronized lazy builds the binding once on first access, and both setupViews and the
     * nested collectors read that one instance.
     */
    override val binding: ActivityBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivityBinding.inflate(layoutInflater)
    }

    /**
     * The adapter is built on first use, with this activity as both context and TaskListener, and
     * TaskListCollector later replaces its items with grouped lists.
     */
    val taskAdapter by lazy {
        DayGroupAdapter(this, NoviceAwardHelper.getNoviceAwardDay(), this)
    }
    val bannerAdapter by lazy { RewardAdapter(this) }

    override fun getScreenName(): String =
        StringDecoder.decode("", "")

    override fun setupViews() {
        CommonUi.setStatusBar(this, false)

        binding.avatar.load(UserManager.userInfoFlow.value?.avatar) {
            transformations(CircleCropTransformation())
        }
        binding.nickname.text =
            UserManager.userInfoFlow.value?.nickname ?: ""

        binding.back.setOnClickListener { finish() }
        binding.bannerList.adapter = bannerAdapter
        binding.taskList.isNestedScrollingEnabled = false
        binding.taskList.adapter = taskAdapter

        // launchWhenResumed suspends each collector while the activity is below RESUMED, so views
        // are updated only while the screen is in front.
        lifecycleScope.launchWhenResumed {
            presenter.messageState.collect(TitleListCollector(this@RewardTaskActivity))
        }
        // Each emission of the current day's task rows replaces the adapter items, which is how
        // the DAO writes made by the task callbacks reach the list.
        lifecycleScope.launchWhenResumed {
            NoviceAwardDbSeed.dao
                .observeTasksByDayMode(NoviceAwardHelper.getCurrentDay())
                .collect(TaskListCollector(this@RewardTaskActivity))
        }
        // ProgressCollector animates each new reward total it receives, and it treats a null total
        // as 0.
        lifecycleScope.launchWhenResumed {
            NoviceAwardDbSeed.dao.observeTotalReward(NoviceAwardHelper.getCurrentDay())
                .collect(ProgressCollector(this@RewardTaskActivity))
        }
        // This coroutine runs on IO and is not gated by the resume state, so its DAO write starts
        // as soon as setupViews runs.
        lifecycleScope.launch(Dispatchers.IO) {
            PreloadAdSuspend().run()
        }
        // This subscribes to login results that are delivered on the main thread while the
        // activity is at least CREATED, and each result is passed to WxLoginManager with
        // RewardCloseSuspend as its callback.
        EventBusProvider.get(EventBus::class.java).observeEvent(
            this,
            LoginEvent::class.java.name,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            false
        ) { event: LoginEvent ->
            WxLoginManager.handleLoginResponse(
                this@RewardTaskActivity,
                event,
                RewardCloseSuspend(this@RewardTaskActivity)
            )
        }
    }

    /**
     * Animates from the figure now on screen to the new total. For example, with "0" shown and a
     * value of 30, the text counts up from 0 to 30 with acceleration over 500 ms.
     */
    class ProgressCollector(private val activity: RewardTaskActivity) : FlowCollector<Int?> {
        override suspend fun emit(value: Int?) {
            // The start value is parsed back from the text view, so progressText must hold a plain
            // integer string when a new total arrives.
            val current = activity.binding.progressText.text.toString().toInt()
            val view = activity.binding.progressText
            val next: Number = value ?: 0
            val animator = ValueAnimator.ofFloat(
                current.toFloat(),
                next.toFloat()
            ).setDuration(500)

            // The format string ends in 'f', a floating-point conversion, so it accepts the Float
            // values that the ofFloat animator produces.
            val format = buildString {
                append(StringDecoder.decode("", ""))
                append(StringDecoder.decode(if (next is Float) "" else "", ""))
                append('f')
            }

            animator.interpolator = AccelerateInterpolator()
            animator.addUpdateListener {
                view.text =
                    String.format(format, it.animatedValue)
            }
            animator.start()

            // A second 500 ms animator moves the bar linearly in integer steps, and integer
            // division sets the bar to the total divided by 10, so 250 gives 25 and 19 gives 1.
            val valueAnimator = ValueAnimator.ofInt(current, value ?: 0)
            valueAnimator.addUpdateListener {
                val value = it.animatedValue as Int
                activity.binding.progressBar.progress = value / 10
            }
            valueAnimator.interpolator = LinearInterpolator()
            valueAnimator.setDuration(500)
            valueAnimator.start()
        }
    }

    /**
     * If the user is logged in, this marks task progress done for the current day together with
     * the novice award day value, and the caller runs it on IO.
     */
    class PreloadAdSuspend {
        suspend fun run() {
            if (UserManager.isLoggedIn()) {
                NoviceAwardDbSeed.dao.markTaskProgressDone(
                    NoviceAwardHelper.getCurrentDay(),
                    NoviceAwardHelper.getNoviceAwardDay()
                )
            }
        }
    }

    class TaskListCollector(private val activity: RewardTaskActivity) :
        FlowCollector<List<NoviceAwardDayTask>> {
        override suspend fun emit(value: List<NoviceAwardDayTask>) {
            // groupBy keeps days in the order they first appear, and map turns each day's entry
            // into one list element for the adapter.
            val list =
                value.groupBy { it.day }.map { it }
            activity.taskAdapter.updateItems(list, true)
        }
    }

    class TitleListCollector(private val activity: RewardTaskActivity) :
        FlowCollector<List<String>> {
        override suspend fun emit(value: List<String>) {
            // Every emission builds a new flipper adapter, formats each message through
            // rewardTitleFormat and restarts flipping, so the previous titles are replaced rather
            // than appended.
            val adapter = TextFlipperAdapter<String>(activity)
            activity.apply {
                adapter.setData(value.map {
                    getString(Strings.rewardTitleFormat, it)
                })
                binding.titleFlipper.setFlipAdapter(adapter)
                binding.titleFlipper.startFlipping()
            }
        }
    }

    /**
     * The base activity reads its presenter through this property, which returns the same instance
     * that TitleListCollector collects from.
     */
    override val presenter: RewardMessagesViewModel
        get() = viewModel

    override fun onTaskClick(task: NoviceAwardDayTask) {
        val json = task.toJson()
        // Every top-level JSON key becomes a tracking parameter whose value is the toString of
        // that field.
        val parameters = json.keys().asSequence().associateWith {
            json[it].toString()
        }
        EventTracker.trackEvent(
            StringDecoder.decode("", ""),
            parameters = parameters
        )

        // The flag is set in memory before the IO write, so the notifyDataSetChanged call below
        // shows the claim without waiting for the database.
        task.taskReceive = true
        lifecycleScope.launch(Dispatchers.IO) {
            NoviceAwardDbSeed.dao.updateTask(task)
        }
        taskAdapter.notifyDataSetChanged()
        RewardDialogFragment.newInstance(task.taskReward)
            .show(
                supportFragmentManager,
                StringDecoder.decode("", "")
            )
        EffectPlayer.play(StringRes.Effects.taskReceived)
    }

    override fun onTaskOverdueChanged(
        task: NoviceAwardDayTask,
        overdue: Boolean
    ) {
        val json = task.toJson()
        val parameters = json.keys().asSequence().associateWith {
            json[it].toString()
        }
        EventTracker.trackEvent(
            StringDecoder.decode(if (overdue) "" else "", ""),
            parameters = parameters
        )
        // An overdue task always takes the ad path. Otherwise taskType 1 opens login, 2 loads an
        // ad, and any other type does nothing apart from tracking.
        val mode = if (overdue) 2 else task.taskType
        when (mode) {
            1 -> {
                WxLoginManager.showLoginDialog(this)
            }

            2 -> {
                // The loading hint stays up until an ad loads or the load times out, and both
                // outcomes dismiss it.
                showHintResource(StringRes.Hints.adLoading)
                AdSlotManager.getInstance().loadAd(
                    2000,
                    listener = object : AdLoadListener {
                        override fun onAdLoaded(adFlyweight: AdFlyweight) {
                            this@RewardTaskActivity.dismissHintDialog()
                            adFlyweight.show(
                                this@RewardTaskActivity,
                                binding.adContainer,
                                object : AdEventListener {
                                    override fun onAdReported(
                                        uuid: String,
                                        slotId: Int,
                                        platformId: Int,
                                        adId: String,
                                        price: Long,
                                        adActivityTime: Long,
                                        requestId: String
                                    ) {
                                        EventMonitor.requireParams(
                                            "", "", uuid,
                                            "", "", adId,
                                            "", "", requestId
                                        )
                                        this@RewardTaskActivity.dismissHintDialog()
                                        // On the current day, once progress reaches total minus 3
                                        // the report only calls isAwardShown and returns without
                                        // saving. For example, with a total of 10, a current value
                                        // of 7 stops here, while 6 goes on to become 7.
                                        if (task.day == NoviceAwardHelper.getCurrentDay()) {
                                            if (task.taskProgressCurrent >= task.taskProgressTotal - 3) {
                                                NoviceAwardHelper.isAwardShown()
                                                return
                                            }
                                        }
                                        // Progress is raised in memory first. The completion
                                        // effect plays when the count reaches the total and the
                                        // progress effect plays otherwise, and then the task is
                                        // saved and the list refreshed.
                                        task.taskProgressCurrent++
                                        if (task.taskProgressCurrent == task.taskProgressTotal) {
                                            EffectPlayer.play(StringRes.Effects.taskCompleted)
                                        } else EffectPlayer.play(StringRes.Effects.taskProgressed)
                                        lifecycleScope.launch(Dispatchers.IO) {
                                            NoviceAwardDbSeed.dao.updateTask(task)
                                        }
                                        taskAdapter.notifyDataSetChanged()
                                        // The dialog receives the number of steps remaining. For
                                        // example, with a total of 5 and current now 4, it gets 1
                                        // along with the task reward.
                                        RewardDialogFragment.newInstance(
                                            task.taskProgressTotal - task.taskProgressCurrent,
                                            task.taskReward
                                        ).show(
                                            supportFragmentManager,
                                            StringDecoder.decode("", "")
                                        )
                                    }

                                    override fun onAdShowError(error: AppError) {

                                    }

                                    override fun onAdShown() {}

                                    override fun onAdClicked() {}
                                })
                        }

                        // On a timeout the hint is closed, analytics are tracked and no task state
                        // changes.
                        override fun onAdTimeout() {
                            this@RewardTaskActivity.dismissHintDialog()
                            AdAnalytics.track("", "", ToastHelper)
                        }
                    },
                    scope = lifecycleScope
                )
            }
        }
    }

    /**
     * WxLoginManager uses this callback for login results. The primary action also marks the
     * current day's progress done on IO, the secondary action only closes the hint and tracks, and
     * retry and cancel do nothing.
     */
    class RewardCloseSuspend(private val activity: RewardTaskActivity) :
        ActionCallback {
        override fun onPrimaryAction() {
            activity.dismissHintDialog()
            AdAnalytics.track("", "", ToastHelper)
            activity.lifecycleScope.launch(Dispatchers.IO) {
                NoviceAwardDbSeed.dao.markTaskProgressDone(
                    NoviceAwardHelper.getCurrentDay(),
                    NoviceAwardHelper.getNoviceAwardDay()
                )
            }
        }

        override fun onSecondaryAction() {
            activity.dismissHintDialog()
            AdAnalytics.track("", "", ToastHelper)
        }

        override fun onRetry() {}

        override fun onCancel() {}
    }
}
