package app.calendar.ui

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
import hidden.BlankColorShadow
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import provider.InitProvider
import server.waitFor
import ads.scheduling.AdConfig as SdkConfig

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [BlankColorShadow::class])
class CheckInTest {

    private fun View.find(text: String): View? = when {
        this is TextView && this.text == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
        else -> null
    }

    @Test
    fun theRewardOfSlot2000sAdSignsTheDay() {
        Robolectric.setupContentProvider(InitProvider::class.java)
        // the ad SDK as the app starts it, with reward slot 2000 on Pangle
        AdSdk.initSdk(RuntimeEnvironment.getApplication(), SdkConfig.AdConfigBuilder().withAppName("FcWalk").build())
        AdSdk.addAdWorkshop(1001, PangleAdapter())
        StrategyManager.instance.prefConfig = AdConfig(
            mapOf(1001 to "pangle-app"), listOf(1001),
            listOf(AdSlot2(2000, "slot-2000", 1, 5000, null, ParallelConfig(1, 3000, listOf(AdInfo2(1001, "pangle-2000", "500", 0, 1))), null))
        )

        val activity = Robolectric.buildActivity(CheckInActivity::class.java).setup().get()
        activity.binding.signButton.performClick()
        waitFor("the reward ad") { activity.window.decorView.find("×") != null }
        assertFalse(activity.supportFragmentManager.fragments.any { it is BalanceDialog })
        activity.window.decorView.find("×")!!.performClick()
        waitFor("the day signed") { activity.supportFragmentManager.fragments.any { it is BalanceDialog } }
    }
}
