/*
 * Drives the reward dialogs the way their callers open them, with reward ads served through
 * PangleAdapter for network 1001 and an ad config whose slots point at it. Payouts are observed as
 * EventBus events, through WalletManager's coin balance, and, when a server is started, as the
 * account's gold in the shared Store. start sets up the provider, the SDK, the strategy and a
 * fresh SlotManager record before building the activity. stop tears the activity down and stops
 * any server. Tests that start no server call pointAtClosedPort, so only the device side of a
 * payout can run. The helpers idle the main looper until a condition holds, find shown text, and
 * close a video through its "×" view.
 */
package app.coinreward

import MidaVio.CoinAmount
import MidaVio.TaskState
import ad.bid.AdLoadingDialog
import ad.bid.RewardAdDialogFragment
import ad.bid.SplashAdFragment
import ad.config.AdConfig
import ad.config.AdInfo2
import ad.config.AdSlot2
import ad.config.ParallelConfig
import ad.pangle.PangleAdapter
import ads.scheduling.AdSdk
import ads.scheduling.StrategyManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import api.signing.CommonParamsProvider
import app.model.AdEvent
import app.ads.SlotManager
import app.ads.interstitial.ActivityTracker
import app.ads.interstitial.AdDialogLauncher
import app.coinreward.dialog.CoinRewardDialog
import app.prefs.PreferenceStore
import app.wallet.WalletManager
import ad.detail.keys.StringDecoder
import app.model.TaskReward
import app.reward.RewardAdDialog
import app.ads.task.AnimatedItemsDialog
import app.ads.task.DayGroupAdapter
import app.ads.task.NoviceAwardAdapter
import app.ads.task.TaskListener
import app.json.NoviceAwardDayTask
import android.widget.FrameLayout
import databinding.ItemDayGroupBinding
import app.ads.task.NoviceAwardDialog
import app.task.RewardAmount2
import app.task.TaskRewardRecord
import eventbus.EventBus
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import provider.InitProvider
import server.StandInServer
import server.Store
import server.pointAtClosedPort
import server.startServer
import ads.scheduling.AdConfig as SdkConfig

// The reward dialogs as their callers open them, with reward ads from the stand-in Pangle SDK and the stand-in server
@RunWith(RobolectricTestRunner::class)
class RewardJobsTest {
    /**
     * The same Store backs the server and serverCoins. serverCoins reads it under its lock, since
     * server threads write to it.
     */
    private val store = Store()
    /**
     * Stays null unless a test starts a server, and stop only stops one that was set.
     */
    private var server: StandInServer? = null
    private lateinit var screen: ActivityController<FragmentActivity>
    private val activity get() = screen.get()

    /**
     * Builds one slot with one Pangle placement on network 1001: slot(2003) gives "slot-2003" and
     * placement "pangle-2003", the text the floating-ad test looks for.
     */
    private fun slot(id: Int) = AdSlot2(id, "slot-$id", 1, 5000, null, ParallelConfig(1, 3000, listOf(AdInfo2(1001, "pangle-$id", "500", 0, 1))), null)

    @Before
    fun start() {
        Robolectric.setupContentProvider(InitProvider::class.java)
        // The SDK is initialised before addAdWorkshop registers the adapter under 1001, the id
        // that both the config's network map and every AdInfo2 use.
        AdSdk.initSdk(RuntimeEnvironment.getApplication(), SdkConfig.AdConfigBuilder().withAppName("FcWalk").build())
        AdSdk.addAdWorkshop(1001, PangleAdapter())
        // reward slots on Pangle; the banners and interstitials the dialogs also ask for have no fill
        StrategyManager.instance.prefConfig = AdConfig(mapOf(1001 to "pangle-app"), listOf(1001), listOf(2000, 2001, 2002).map { slot(it) })
        // the scheduler keeps the strategy it read for 12 h: drop what an earlier test left, so this one is read
        SlotManager::class.java.getDeclaredField("record").apply { isAccessible = true }.set(SlotManager.instance, null)
        // setup() takes the activity through create, start and resume, so dialogs can be shown on
        // it right away.
        screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    }

    @After
    fun stop() {
        screen.pause().stop().destroy() // its dialogs stop listening to the bus, which outlives the test
        server?.stop()
    }

    // Runs the main looper, its clock a tenth of a second on each round, until the condition holds (calls go on other threads)
    private fun waitFor(what: String, condition: () -> Boolean) {
        // 300 rounds of 100 ms looper time and a 10 ms real sleep: about 30 s of looper time and 3
        // s of real time before the test fails. The sleep gives work on other threads time to post
        // back.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The condition is checked only after a round, so even one that is already true costs
            // 100 ms of looper time.
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for " + what)
    }

    /**
     * The activity is the lifecycle owner, from CREATED onward, with delivery on Main.immediate.
     * Events fill the returned list as they arrive, and the registration ends when stop destroys
     * the activity.
     */
    private fun <T> heard(type: Class<T>): List<T> = mutableListOf<T>().also { list ->
        EventBus.instance.register(activity, type.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) { e: T -> list += e }
    }

    private fun View.find(text: String): View? = when {
        // Only a shown TextView whose text is exactly this string matches, so a hidden "×" is
        // never clicked.
        this is TextView && this.text == text && isShown -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
        else -> null
    }

    // The reward video on screen, watched to its end and closed
    private fun watchTheAd() {
        waitFor("the reward ad") { activity.window.decorView.find("×") != null }
        activity.window.decorView.find("×")!!.performClick()
    }

    private inline fun <reified T : DialogFragment> open(dialog: T): T {
        dialog.show(activity.supportFragmentManager, null)
        // Returns the same instance once its Dialog is showing, so the test can reach its binding.
        waitFor("${T::class.simpleName} shown") { dialog.dialog?.isShowing == true }
        return dialog
    }

    private inline fun <reified T : DialogFragment> shown(): T {
        waitFor("${T::class.simpleName} shown") { activity.supportFragmentManager.fragments.any { it is T && it.dialog?.isShowing == true } }
        // single() counts every fragment of this type, showing or not, so a second instance fails
        // here.
        return activity.supportFragmentManager.fragments.filterIsInstance<T>().single()
    }

    private fun serverCoins(): Long {
        val common = CommonParamsProvider.getCommonParams()
        // The account is keyed by the first non-empty id among ldid, hid, anid and oaid, in that
        // order; first throws if all four are empty.
        return synchronized(store) { store.account("", listOf(common.ldid, common.hid, common.anid, common.oaid).first { it.isNotEmpty() }).gold.toLong() }
    }

    @Test
    fun coinDialogPaysItsVideoIntoTheWalletThenDoublesUp() {
        pointAtClosedPort()
        val records = heard(TaskRewardRecord::class.java)
        val amounts = heard(CoinAmount::class.java)
        val before = WalletManager.coinBalance.value
        // as the sign-in screen opens it
        open(CoinRewardDialog()).binding.watchAdButton.performClick()
        watchTheAd()
        val dialog = shown<RewardDialogFragment>()
        // The first video pays exactly one record before any double-up.
        assertEquals(1, records.size)

        dialog.binding.pulseView.performClick()
        watchTheAd()
        waitFor("the double-up paid") { records.size == 2 }
        // The balance rises by both records together, the first video's and the double-up's.
        assertEquals(before + records.sumOf { it.reward }, WalletManager.coinBalance.value)
        dialog.binding.closeButton.performClick()
        waitFor("the coins handed on") { amounts.isNotEmpty() }
        // Only the second record is handed on when the dialog closes: records of 100 and then 50
        // give [CoinAmount(50)].
        assertEquals(listOf(CoinAmount(records[1].reward)), amounts)
    }

    @Test
    fun taskPopupShowsTheCashOutProgressAndPaysItsVideo() {
        pointAtClosedPort()
        // five cash-outs counted: below five the hint is coloured with hidden (blank) colours, which don't parse
        PreferenceStore.instance.setInt(WalletManager.cashCountKey, 5)
        val records = heard(TaskRewardRecord::class.java)
        val before = WalletManager.coinBalance.value
        val popup = open(AdDialogLauncher.createTaskDialog(StringDecoder.decode("", "")) as RewardDialogFragment2)
        // "5/5" comes from the cash count of 5 set above.
        assertEquals("5/5", popup.binding.progressText.text.toString())
        popup.binding.collectButton.performClick()
        watchTheAd()
        shown<RewardDialogFragment>()
        assertEquals(before + records.single().reward, WalletManager.coinBalance.value)
        // The popup closes itself once its reward dialog is up; the wait fails if it stays.
        waitFor("the popup closed") { popup.dialog == null }
    }

    @Test
    fun sevenDayScheduleCountsTheDayOnceItsVideoIsWatched() {
        pointAtClosedPort()
        val records = heard(TaskRewardRecord::class.java)
        val dialog = open(AdDialogLauncher.createLoadingDialog() as RewardAdDialog)
        assertEquals("0", dialog.binding.counterText.text.toString())
        dialog.binding.watchAdButton.performClick()
        watchTheAd()
        // (2 s later the dialog hands over to reward.RewardDialogFragment, whose text is all hidden strings: not shown here)
        waitFor("the task paid on the device") { records.isNotEmpty() }
        assertTrue(app.reward.PrefsStore.isTimestampSet())
        // After the watched video the counter no longer reads "0", the value it showed when
        // opened.
        assertTrue(dialog.binding.counterText.text.toString() != "0")
    }

    @Test
    fun watchAdChainReportsTheTaskToTheServerAndOpensTheNextDialogs() {
        // With a live server over the store, the task report is answered and its gold is written
        // to the account.
        server = startServer(store)
        val reports = heard(TaskReward::class.java)
        val splash = open(AdDialogLauncher.createAdDialog() as SplashAdFragment)
        splash.binding.skipButton.performClick()
        watchTheAd()
        waitFor("the server's answer") { reports.isNotEmpty() }
        assertEquals(200, reports.single().code)
        assertTrue(reports.single().taskReward >= 100)
        // A new Store starts every account at zero, so the account's gold equals this one report's
        // reward.
        assertEquals(reports.single().taskReward.toLong(), serverCoins())

        val next = shown<RewardAdDialogFragment>()
        next.binding.watchAdButton.performClick()
        watchTheAd()
        // The chain goes from the splash to RewardAdDialogFragment, and from its video to
        // AdLoadingDialog.
        shown<AdLoadingDialog>()
    }

    @Test
    fun splashDialogShowsTheNoviceRewardInCash() {
        pointAtClosedPort()
        // the built-in config: 666 coins, 100 coins to the yuan
        val splash = open(AdDialogLauncher.createAdDialog() as SplashAdFragment)
        // 666 coins at 100 to the yuan gives 6.66.
        assertEquals("6.66", splash.binding.remainingText.text.toString())
    }

    @Test
    fun aClickedSplashVideoClosedAtOnceStillBringsTheFloatingAd() {
        pointAtClosedPort()
        // the floating ad's slot 2003 on Pangle too; it shows over the activity in front, which the app tracks from its start
        StrategyManager.instance.prefConfig = AdConfig(mapOf(1001 to "pangle-app"), listOf(1001), listOf(2000, 2001, 2002, 2003).map { slot(it) })
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityTracker.instance)
        // The tracker is registered after the activity resumed, so pausing and resuming lets it
        // see this activity as the one in front.
        screen.pause().resume()
        val splash = open(AdDialogLauncher.createAdDialog() as SplashAdFragment)
        splash.binding.skipButton.performClick()
        waitFor("the splash's video") { activity.window.decorView.find("×") != null }
        val close = activity.window.decorView.find("×")!!
        (close.parent as View).performClick() // the user taps the video, then closes it within the eight seconds
        close.performClick()
        waitFor("the splash dialog closed") { splash.dialog == null }
        // The floating ad shows as "Ad\npangle-2003", the placement that slot(2003) builds.
        waitFor("the floating ad") { activity.window.decorView.find("Ad\npangle-2003") != null }
    }

    @Test
    fun aCountdownDialogThatHandsOverEarlyStartsNothingWhenItsTimeIsUp() {
        val dialog = app.coinreward.AdLoadingDialog.newInstance(true, true)
        dialog.showNow(activity.supportFragmentManager, null)
        TaskState.startTaskAt("", null) // its task paid within its four seconds: it hands over to the reward dialog
        shown<RewardDialogFragment>()
        waitFor("the countdown dialog gone") { dialog.dialog == null }
        // Five seconds of looper time run past the four-second countdown, so a launch due at its
        // end would have been recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun treasureBoxOpensOnceItsVideoIsWatched() {
        pointAtClosedPort()
        val box = open(ad.bid.RewardFragment())
        box.binding.rewardImage.performClick()
        watchTheAd()
        waitFor("the box opened") { box.binding.progressView.visibility == View.GONE }
    }

    @Test
    fun treasureBoxTakesATapAgainWhenItsVideoTimesOut() {
        pointAtClosedPort()
        // the box's video slot on a Pangle placement without id: no fill
        StrategyManager.instance.prefConfig = AdConfig(mapOf(1001 to "pangle-app"), listOf(1001),
            listOf(AdSlot2(2001, "slot-2001", 1, 5000, null, ParallelConfig(1, 3000, listOf(AdInfo2(1001, "", "500", 0, 1))), null)))
        val box = open(ad.bid.RewardFragment())
        box.binding.rewardImage.performClick()
        // With no fill, the box's image has to become clickable again once the video request gives
        // up, within waitFor's limit.
        waitFor("the box taking taps again") { box.binding.rewardImage.isClickable }
    }

    @Test
    fun noviceOnboardingLeadsFromATappedBoxToTheAward() {
        val boxes = open(AnimatedItemsDialog())
        waitFor("the three boxes") { boxes.binding.recyclerView.childCount == 3 }
        // Taps the middle of the three boxes.
        boxes.binding.recyclerView.getChildAt(1).performClick()
        shown<NoviceAwardDialog>()
        // The boxes dialog is dismissed once the award dialog shows.
        assertTrue(boxes.dialog == null)
        // (past the award: the plans colour their titles with hidden colours, and a claimed plan opens a Room
        // database whose name and queries are hidden strings; neither runs with blank hidden strings)
    }

    // The novice task list as its screen shows it, refreshed once a task is claimed: the day's pager shows the claim
    @Test
    fun aRefreshedNoviceTaskListShowsTheClaimedTask() {
        // Builds day 1 with one task whose claimed flag varies; entries.single() gives the
        // Map.Entry form that updateItems takes.
        fun day(claimed: Boolean) = mapOf(1 to listOf(NoviceAwardDayTask(1, 1, 0, false, 2, "task", 3, 3, claimed, 100))).entries.single()
        val groups = DayGroupAdapter(activity, 1, object : TaskListener {
            override fun onTaskClick(task: NoviceAwardDayTask) {}
            override fun onTaskOverdueChanged(task: NoviceAwardDayTask, overdue: Boolean) {}
        })
        val holder = groups.onCreateViewHolder(FrameLayout(activity), 0)
        groups.updateItems(listOf(day(false)), true)
        groups.onBindViewHolder(holder, 0)
        // The same holder is bound again after the update, so the child pager's adapter has to
        // show the refreshed task, not the one bound first.
        groups.updateItems(listOf(day(true)), true)
        groups.onBindViewHolder(holder, 0)
        val tasks = (ItemDayGroupBinding.bind(holder.itemView).childViewPager.adapter as NoviceAwardAdapter).items
        assertTrue(tasks.single().taskReceive)
    }

    @Test
    fun theFirstTaskPaysTheBonusOnceThenTheSmallerAmount() {
        pointAtClosedPort()
        val rewards = heard(RewardAmount2::class.java)
        // A task is running before either start, and none is running after both rewards.
        assertTrue(TaskState.isRunning())
        TaskState.startTask(true)
        TaskState.startTask(true)
        waitFor("both rewards") { rewards.size == 2 }
        assertTrue(!TaskState.isRunning())
        assertTrue(rewards[0].getRewardAmount() > rewards[1].getRewardAmount())
    }

    @Test
    fun dialogClosedWithoutWatchingGivesNothing() {
        server = startServer(store)
        val records = heard(TaskRewardRecord::class.java)
        val dialog = open(RewardAdDialog.newInstance())
        dialog.binding.closeButton.performClick()
        waitFor("closed") { dialog.dialog == null }
        // The condition is true at once, so each call is a single 100 ms idle: 2 s of looper time
        // for a late payout to show up.
        repeat(20) { waitFor("time") { true } }
        assertTrue(records.isEmpty())
        // Closing without watching gives no record and leaves the account's gold at zero.
        assertEquals(0L, serverCoins())
    }

    @Test
    fun aReportThatFailsPaysNothingAndLeavesTheServerAsItWas() {
        server = startServer(store)
        val reports = heard(TaskReward::class.java)
        // Pointing at the closed port after the server starts means the report can't reach it, so
        // its store stays untouched.
        pointAtClosedPort()
        TaskState.serverManager.startTaskAt("task", AdEvent("uuid", 2000, 1001, "pangle-2000", 5000L, 0L))
        // Each round is one 100 ms idle plus 30 ms of real sleep, giving the failing report's
        // thread time to finish.
        repeat(30) { waitFor("time") { true }; Thread.sleep(30) }
        assertTrue(reports.isEmpty())
        assertEquals(0L, serverCoins())
    }
}
