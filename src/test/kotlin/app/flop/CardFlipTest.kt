package app.flop

import ad.config.AdConfig
import ad.config.AdInfo2
import ad.config.AdSlot2
import ad.config.ParallelConfig
import ad.pangle.PangleAdapter
import ads.scheduling.AdSdk
import ads.scheduling.StrategyManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.coinreward.RewardDialogFragment
import app.coinreward.RewardDialogFragment2
import app.prefs.PreferenceStore
import app.sync.SyncScheduler
import datetime.truncateToDay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import provider.InitProvider
import server.StandInServer
import server.startServer
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadow.api.Shadow
import android.view.LayoutInflater
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration
import ads.scheduling.AdConfig as SdkConfig

// The card flip in its own screen, the task dialog paying through a reward video of the stand-in Pangle SDK and the stand-in server
// Its own sandbox: dialogs that other tests leave open hear every task reward (their task names are all blank)
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.flop.sandbox"])
class CardFlipTest {
    private lateinit var server: StandInServer
    private val todaysFlips get() = "" + SyncScheduler.instance.serverTimeMillis.truncateToDay()

    @Before
    fun start() {
        // the cards shake one after another without end: frames come every 16 ms of the clock, not at once
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        Robolectric.setupContentProvider(InitProvider::class.java)
        server = startServer()
        AdSdk.initSdk(RuntimeEnvironment.getApplication(), SdkConfig.AdConfigBuilder().withAppName("FcWalk").build())
        AdSdk.addAdWorkshop(1001, PangleAdapter())
        val reward = AdSlot2(2000, "slot-2000", 1, 5000, null, ParallelConfig(1, 3000, listOf(AdInfo2(1001, "pangle-2000", "500", 0, 1))), null)
        StrategyManager.instance.prefConfig = AdConfig(mapOf(1001 to "pangle-app"), listOf(1001), listOf(reward))
    }

    @After
    fun stop() = server.stop()

    // Runs the main looper 100 ms of the clock at a time until the condition holds (calls go on the IO threads)
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for " + what)
    }

    private fun open(): CardFlipFragment {
        val activity = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        // the hint after the video asks for its inflater under a hidden (blank) service name: the host answers it here
        Shadow.extract<ShadowContextImpl>(activity.baseContext).setSystemService("", LayoutInflater.from(activity))
        val flip = activity.supportFragmentManager.fragments.filterIsInstance<CardFlipFragment>().single()
        waitFor("the grid") { flip.binding.recyclerView.findViewHolderForAdapterPosition(8) != null }
        // the wallet's cash-out count shares the hidden key "" with the flip's switch: the task dialog parses a hidden
        // colour unless five cash-outs are done, so they are, once the switch is stored
        PreferenceStore.getInstance().putInt("", 5)
        return flip
    }

    private fun CardFlipFragment.card(index: Int) =
        binding.recyclerView.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<View>(ResourceIds.ViewIds.image_view)!!

    private fun View.find(text: String): View? = when {
        this is TextView && this.text == text && isShown -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
        else -> null
    }

    @Test
    fun aFlipPaysThroughTheTaskDialogAndTheNextCardFlipsOnItsOwn() {
        val flip = open()
        assertEquals("30", flip.binding.contentInclude.text.toString())
        flip.card(0).performClick()
        waitFor("the task dialog") { flip.childFragmentManager.fragments.any { it is RewardDialogFragment2 && it.dialog?.isShowing == true } }
        assertEquals("29", flip.binding.contentInclude.text.toString())

        flip.childFragmentManager.fragments.filterIsInstance<RewardDialogFragment2>().single().binding.collectButton.performClick()
        val decor = flip.requireActivity().window.decorView
        waitFor("the reward video") { decor.find("×") != null }
        decor.find("×")!!.performClick()
        val fm = flip.requireActivity().supportFragmentManager
        waitFor("the coins") { fm.fragments.any { it is RewardDialogFragment && it.binding.closeButton.isShown } }
        fm.fragments.filterIsInstance<RewardDialogFragment>().single().binding.closeButton.performClick()

        // "auto" is on: the next card flips by itself and asks for the next task
        val cards = (flip.binding.recyclerView.adapter as FlopAdapter).items
        waitFor("the next card turning") { cards[1].flopAnimStatus == FlopState.RUNNING }
        // the payout stored other counts under the same blank key: five cash-outs again for the next task dialog
        PreferenceStore.getInstance().putInt("", 5)
        waitFor("the next task") { flip.binding.contentInclude.text.toString() == "28" }
        assertTrue(flip.cardsFlipped().containsAll(listOf(0, 1)))
    }

    @Test
    fun noFlipIsPaidOnceTodaysThirtyAreUsed() {
        PreferenceStore.getInstance().putInt(todaysFlips, 0)
        val flip = open()
        assertEquals("0", flip.binding.contentInclude.text.toString())
        flip.card(4).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(flip.childFragmentManager.fragments.none { it is RewardDialogFragment2 })
        assertEquals("0", flip.binding.contentInclude.text.toString())
    }

    private fun CardFlipFragment.cardsFlipped() = (0 until 9).filter { i ->
        (binding.recyclerView.adapter as FlopAdapter).items[i].flopped
    }
}
