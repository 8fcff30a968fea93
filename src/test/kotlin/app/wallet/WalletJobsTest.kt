package app.wallet

import MidaVio.TaskState
import account.delete.UserManager
import ad.config.AdConfig
import ad.config.AdInfo2
import ad.config.AdSlot2
import ad.config.ParallelConfig
import ad.pangle.PangleAdapter
import ads.scheduling.AdSdk
import ads.scheduling.StrategyManager
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import eventbus.EventBus
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.ads.interstitial.ActivityTracker
import app.luckydraw.WithdrawDialog
import app.prefs.PreferenceStore
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import provider.InitProvider
import server.StandInServer
import server.pointAtClosedPort
import server.Store
import server.startServer
import java.time.Duration
import ads.scheduling.AdConfig as SdkConfig

@RunWith(RobolectricTestRunner::class)
// a tall screen: the withdraw screen's buttons all fit above its tiers
@Config(qualifiers = "h1600dp")
class WalletJobsTest {
    private val store = Store()
    private val server: StandInServer = startServer(store)

    private fun slot(id: Int) = AdSlot2(id, "slot-$id", 1, 5000, null, ParallelConfig(1, 3000, listOf(AdInfo2(1001, "pangle-$id", "500", 500, 1))), null)

    @Before
    fun startAds() {
        forgetEarlierScreens()
        Robolectric.setupContentProvider(InitProvider::class.java)
        AdSdk.initSdk(RuntimeEnvironment.getApplication(), SdkConfig.AdConfigBuilder().withAppName("FcWalk").build())
        AdSdk.addAdWorkshop(1001, PangleAdapter())
        // the strategy as the app holds it once parsed: the reward video and the ad before a withdraw
        StrategyManager.instance.prefConfig = AdConfig(mapOf(1001 to "pangle-app"), listOf(1001), listOf(slot(2000), slot(1030)))
    }

    @After
    fun stop() = server.stop()

    // The bus is one for the whole run: the screens that earlier tests left open stop hearing it (the wallet's own
    // process-wide observers stay)
    @Suppress("UNCHECKED_CAST")
    private fun forgetEarlierScreens() {
        val owners = EventBus::class.java.getDeclaredField("ownerJobs").apply { isAccessible = true }.get(EventBus.instance) as Map<LifecycleOwner, *>
        owners.keys.filter { it !== ProcessLifecycleOwner.get() }.forEach(EventBus.instance::off)
    }

    // Runs the main looper, its clock going on (the screens' loaders and draws take seconds), until the condition holds
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun signIn(): Store.Account {
        UserManager.login(GlobalScope, 1, "code-wallet", null)
        // signed in at this test's server (an earlier test's sign-in stays in the app)
        waitFor("the sign-in") { UserManager.isLoggedIn() && UserManager.userInfoFlow.value?.let { store.account(it.openid, "").openid.isNotEmpty() } == true }
        return store.account(UserManager.userInfoFlow.value!!.openid, "")
    }

    private fun View.find(text: String): View? = when {
        this is TextView && this.text == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
        else -> null
    }

    // The reward video shows over the screen: the user watches it and closes it
    private fun watchAd(activity: Activity) {
        waitFor("the ad on screen") { activity.window.decorView.find("×") != null }
        activity.window.decorView.find("×")!!.performClick()
    }

    // The claim plays its ad, then stops at the screen's hint, whose inflater's service name is hidden;
    // the grid's Room table is made by hidden SQL
    @Test
    fun theWalletScreenShowsThePointsAndAnOpenDailyClaim() {
        WalletManager.pointsFlow.value = 20000
        val wallet = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        assertEquals((20000f / TaskState.getProgress()).toString(), wallet.binding.pointsText.text.toString())
        assertTrue(wallet.binding.claimButton.isEnabled)
    }

    // The bank line opens the bank editor
    @Test
    fun theBankLineOpensTheBankEditor() {
        val wallet = Robolectric.buildActivity(BankWalletActivity::class.java).setup().get()
        shadowOf(wallet.findViewById<View>(R.id.bankText)).checkedPerformClick()
        assertEquals(BankEditActivity::class.java.name, shadowOf(wallet).nextStartedActivity.component!!.className)
    }

    // The withdraw screen with its policy as the app holds it once parsed (its extra's JSON keys are hidden):
    // 3000 coins, one tier whose 1 ad view and 2 login days are done (2 and 3)
    private val policy = { tierCoins: Int -> CoinBalance(3000, listOf(WithdrawState(tierCoins, 1, TaskProgress("tier-1", 2, 1, 3, 2, true))), "") }

    private fun withdrawScreen(tierCoins: Int): WithdrawActivity {
        val screen = Robolectric.buildActivity(WithdrawActivity::class.java).setup().get()
        ViewModelProvider(screen)[WithdrawViewModel::class.java].applyConfig(policy(tierCoins))
        waitFor("the tier") { screen.binding.recyclerView.childCount == 1 }
        return screen
    }

    // The same screen as a dialog (the activity's path stops at its hint, see above)
    private fun withdrawDialog(config: CoinBalance): Pair<FragmentActivity, WithdrawFragment> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = WithdrawFragment()
        dialog.showNow(host.supportFragmentManager, "withdraw")
        ViewModelProvider(dialog)[WithdrawViewModel::class.java].applyConfig(config)
        waitFor("the tier") { dialog.binding.recyclerView.childCount == 1 }
        return host to dialog
    }

    private fun RecyclerView.row(id: Int): View = getChildAt(0).findViewById(id)!!

    private fun RecyclerView.tier() = (adapter as WalletWithdrawAdapter).items[0]!!

    @Test
    fun aTierTheUserQualifiesForIsPaidAtTheServerAndShownInTheRecords() {
        val account = signIn()
        account.gold = 5000
        val (host, dialog) = withdrawDialog(policy(3000))
        dialog.binding.recyclerView.row(R.id.withdrawButton).performClick()
        // the ad before a withdraw, when one is ready
        waitFor("the ad before a withdraw, or the withdraw") { host.window.decorView.find("×") != null || account.records.isNotEmpty() }
        host.window.decorView.find("×")?.performClick()
        waitFor("the tier done") { dialog.binding.recyclerView.tier().remain == 0 }
        assertEquals(listOf(3000 to 1), account.records.map { it.amount to it.status })
        assertEquals(2000, account.gold)

        dialog.binding.recordButton.performClick()
        val intent = shadowOf(host).nextStartedActivity
        val records = Robolectric.buildActivity(WithdrawalRecordActivity::class.java, intent).setup().get()
        waitFor("the records") { records.binding.recyclerView.childCount == 1 }
        assertEquals(records.getString(app.ads.interstitial.R.string.status_success), (records.binding.recyclerView.row(R.id.statusText) as TextView).text)
    }

    // A tier the policy gives without its task data (no flag)
    @Test
    fun aTierWithoutTaskDataIsPaidAtTheServer() {
        val account = signIn()
        account.gold = 5000
        val (host, dialog) = withdrawDialog(CoinBalance(3000, listOf(WithdrawState(3000, 1, null)), ""))
        dialog.binding.recyclerView.row(R.id.withdrawButton).performClick()
        waitFor("the ad before a withdraw, or the withdraw") { host.window.decorView.find("×") != null || account.records.isNotEmpty() }
        host.window.decorView.find("×")?.performClick()
        waitFor("the tier done") { dialog.binding.recyclerView.tier().remain == 0 }
        assertEquals(listOf(3000 to 1), account.records.map { it.amount to it.status })
    }

    @Test
    fun aWithdrawThatCannotReachTheServerIsAnsweredAsFailed() {
        pointAtClosedPort()
        val answers = java.util.Collections.synchronizedList(mutableListOf<WithdrawErrorCode>())
        val item = WithdrawItem(1, 30, 30, "tier-1", 1, 0, false, false, false, false)
        WalletManager.requestWithdraw(item) { code, _ -> answers += code }
        WalletManager.submitWithdraw(item) { code, _ -> answers += code } // the points' exchange
        waitFor("both answers") { answers.size == 2 }
        assertEquals(listOf(WithdrawErrorCode.FAILED, WithdrawErrorCode.FAILED), answers)
    }

    // The reports that the wallet's start and a paid withdraw send on their own, with the server out of reach
    @Test
    fun theWalletsOwnReportsEndQuietlyWhenTheServerIsOutOfReach() {
        pointAtClosedPort()
        runBlocking {
            WalletManager.postUserInfo()
            WalletManager.submitWithdraw(30)
        }
    }

    @Test
    fun aPolicyWithoutTiersOpensTheWithdrawScreenWithTheCoins() {
        val screen = Robolectric.buildActivity(WithdrawActivity::class.java).setup().get()
        ViewModelProvider(screen)[WithdrawViewModel::class.java].applyConfig(CoinBalance(3000, emptyList(), ""))
        assertEquals(3000, WalletManager.cashFlow.value)
    }

    @Test
    fun aTierAboveTheCoinsIsRefusedAndNothingReachesTheServer() {
        val account = signIn()
        account.gold = 10000
        val screen = withdrawScreen(5000)
        screen.binding.recyclerView.row(R.id.withdrawButton).performClick()
        // its message is hidden (a blank toast): no loader, no ad, no request, the tier stays
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertNull(screen.window.decorView.find("×"))
        assertTrue(account.records.isEmpty())
        assertEquals(1, screen.binding.recyclerView.tier().remain)
    }

    @Test
    fun theLuckyDrawAfterTheServersPolicyDrawsAndEndsOnTheRating() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        WithdrawDialog.show(host.supportFragmentManager)
        waitFor("the draw dialog") { host.supportFragmentManager.fragments.any { it is WithdrawDialog } }
        val draw = host.supportFragmentManager.fragments.first { it is WithdrawDialog } as WithdrawDialog
        waitFor("the 3×3 board") { draw.binding.recyclerView.childCount == 9 }
        draw.binding.withdrawButton.performClick()
        // no tier reached (the policy's answer carries none): the draw stops on a cell without a prize, then the rating
        waitFor("the rating") { host.supportFragmentManager.fragments.any { it is app.luckydraw.RatingDialog } }
    }

    @Test
    fun theNoviceTaskDialogShowsTheCheckInsAndItsReceiveAddsCoins() {
        // the app's start registers the activity tracker, over whose screen the reward video plays
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityTracker.instance)
        PreferenceStore.instance.setInt(WalletManager.cashCountKey, 3)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = NoviceTaskDialog.newInstance(true)
        dialog.showNow(host.supportFragmentManager, "novice")
        assertEquals(60, dialog.binding.progressBar.progress)
        val coins = WalletManager.coinBalance.value
        dialog.binding.receiveButton.performClick()
        watchAd(host)
        waitFor("the daily reward") { WalletManager.coinBalance.value > coins }
    }

}
