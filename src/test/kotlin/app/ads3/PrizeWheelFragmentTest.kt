package app.ads3

import android.widget.ImageView
import app.R
import app.coinreward.RewardDialogFragment2
import app.prefs.PreferenceStore
import app.sync.SyncScheduler
import app.wallet.WalletManager
import datetime.truncateToDay
import home.HomeKit
import home.HomeKit.ad
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import server.StandInServer

// the spin's Lottie animation plays only in a window shown as Android shows it: native graphics
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PrizeWheelFragmentTest {
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = HomeKit.start()
    }

    @After
    fun stop() = server.stop()

    private fun PrizeWheelFragment.boxes() = (binding.recyclerView.adapter as PrizeWheelTreasureAdapter).items.map { it.status }

    private fun PrizeWheelFragment.taskDialog() = childFragmentManager.fragments.filterIsInstance<RewardDialogFragment2>().singleOrNull()

    private fun spun(): PrizeWheelFragment {
        val wheel = HomeKit.host(PrizeWheelFragment::class.java)
        wheel.binding.spinButton.performClick()
        // the task dialog parses a hidden (blank) colour for its hint unless the wallet holds 5 cash counts (their key
        // is hidden, blank, shared with the other blank keys: set once the screen has opened)
        PreferenceStore.getInstance().putInt(WalletManager.cashCountKey, 5)
        HomeKit.waitFor("the task dialog") { wheel.taskDialog()?.dialog?.isShowing == true }
        return wheel
    }

    @Test
    fun aSpinEndsInTheTaskDialogAndSignsTheDayWhichUnlocksTheFirstBox() {
        val wheel = spun()
        assertEquals(29, wheel.viewModelSpins())
        assertEquals(listOf(1, 0, 0, 0), wheel.boxes())
        assertNotNull(wheel.binding.adContainer.ad("pangle-1040")) // the wheel's banner
    }

    @Test
    fun anUnlockedBoxOpensThroughTheTaskDialogAndIsClaimedOnItsReward() {
        val wheel = spun()
        wheel.taskDialog()!!.dismissAllowingStateLoss()
        HomeKit.idle(1)
        wheel.binding.recyclerView.getChildAt(0).findViewById<ImageView>(R.id.ivTreasure)!!.performClick()
        HomeKit.waitFor("the box's task dialog") { wheel.taskDialog()?.dialog?.isShowing == true }
        // the task dialog's video ends in a hint dialog that asks for its inflater under a hidden (blank) name and
        // stops; the coin dialog after it hands the reward on when it closes: that hand-over stands here
        wheel.taskDialog()!!.rewardListener!!.onReward()
        HomeKit.idle(1)
        assertEquals(listOf(2, 0, 0, 0), wheel.boxes())
    }

    @Test
    fun withNoSpinsLeftTheWheelDoesNotTurn() {
        // the day's spins are kept under the hour's key (hidden prefix, blank)
        PreferenceStore.getInstance().putInt("" + SyncScheduler.getServerTimeMillis().truncateToDay(), 0)
        val wheel = HomeKit.host(PrizeWheelFragment::class.java)
        wheel.binding.spinButton.performClick()
        HomeKit.idle(5)
        assertTrue(wheel.taskDialog() == null)
        assertEquals(listOf(0, 0, 0, 0), wheel.boxes())
    }

    private fun PrizeWheelFragment.viewModelSpins() =
        androidx.lifecycle.ViewModelProvider(this)[SignInViewModel::class.java].coinsFlow.value.toInt()
}
