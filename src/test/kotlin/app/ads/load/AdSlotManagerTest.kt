/*
 * Runs AdSlotManager and the ad classes it uses against a strategy set directly on
 * StrategyManager. startAds sets up the ad SDK before each test, registers the factories for
 * platform ids 2 and 1001, then installs the strategy. load asks the manager for a slot and waits
 * until the loaded or the timeout callback has run, returning both outcomes. Other tests cover
 * ObroNo.ActivityTracker's foreground time and current activity, AdLoadTimer's single timeout, and
 * AdFlyweightCache's eviction of failed ads.
 */
package app.ads.load

import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import ObroNo.AdFlyweightCache
import ObroNo.AdSlotInfo
import ObroNo.FlyweightAd
import QuariVan.AdapterRegistry
import ad.config.AdConfig
import ad.config.AdInfo2
import ad.config.AdSlot2
import ad.config.ParallelConfig
import ad.pangle.PangleAdapter
import ad.res.AdapterFactory
import ads.scheduling.AdSdk
import ads.scheduling.StrategyManager
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.error.AppError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import provider.InitProvider
import server.waitFor
import java.time.Duration
import ads.scheduling.AdConfig as SdkConfig

@RunWith(RobolectricTestRunner::class)
class AdSlotManagerTest {

    // The ad strategy as the app keeps it once parsed: Pangle (1001) and GDT (2), reward slot 2000 on Pangle,
    // slot 1030 on a Pangle placement without id (no fill), slot 2010 on that one first, then on a Pangle placement
    private val strategy = AdConfig(
        mapOf(2 to "gdt-app", 1001 to "pangle-app"), listOf(2, 1001),
        listOf(slot(2000, AdInfo2(1001, "pangle-2000", "500", 0, 1)), slot(1030, AdInfo2(1001, "", "500", 0, 1)),
            slot(2010, AdInfo2(1001, "", "500", 0, 1), AdInfo2(1001, "pangle-2010", "500", 0, 1)))
    )

    /**
     * The ParallelConfig's first argument is the number of ads given, so slot 2010 gets 2 and the
     * others 1; every other argument is the same for all slots.
     */
    private fun slot(id: Int, vararg ads: AdInfo2) = AdSlot2(id, "slot-$id", 1, 5000, null, ParallelConfig(ads.size, 3000, ads.toList()), null)

    @Before
    fun startAds() {
        Robolectric.setupContentProvider(InitProvider::class.java)
        // what SdkInitializer does at start: the scheduler with the app's settings, then the platforms' loaders
        AdSdk.initSdk(RuntimeEnvironment.getApplication(), SdkConfig.AdConfigBuilder().withAppName("FcWalk").build())
        AdSdk.addAdWorkshop(2, AdapterFactory())
        AdSdk.addAdWorkshop(1001, PangleAdapter())
        // The same strategy object is installed before every test, so no test depends on the
        // prefConfig another test left behind.
        StrategyManager.instance.prefConfig = strategy
    }

    private fun load(slotId: Int): Pair<AdFlyweight?, Boolean> {
        var ad: AdFlyweight? = null
        var timedOut = false
        // Only the loaded and timeout callbacks are overridden; whichever comes first ends the
        // wait in load.
        AdSlotManager.getInstance().loadAd(slotId, listener = object : AdLoadListener {
            override fun onAdLoaded(adFlyweight: AdFlyweight) { ad = adFlyweight }
            override fun onAdTimeout() { timedOut = true }
        })
        // The wait ends on the first flag set, so a later second callback would not be seen by the
        // caller.
        waitFor("slot $slotId") { ad != null || timedOut }
        return ad to timedOut
    }

    /**
     * Depth-first search for the first TextView whose text equals the argument; the tests use it
     * to reach the × close view.
     */
    private fun View.find(text: String): View? = when {
        this is TextView && this.text == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
        else -> null
    }

    // A shown ad's screen opens another, which starts before the first stops: the time from the first start to the
    // last stop counts once
    @Test
    fun aScreenOpeningAnotherCountsTheForegroundTimeOnce() {
        val tracker = ObroNo.ActivityTracker()
        val adScreen = Robolectric.buildActivity(Activity::class.java).get()
        val landingPage = Robolectric.buildActivity(Activity::class.java).get()
        // Timeline: first start at 0 ms, second at 200 ms or later, first stop at 250 ms or later,
        // last stop at 300 ms or later. Sleeps only lengthen, so from first start to last stop is
        // at least 300 ms.
        tracker.onActivityStarted(adScreen)
        Thread.sleep(200)
        tracker.onActivityStarted(landingPage)
        Thread.sleep(50)
        tracker.onActivityStopped(adScreen)
        Thread.sleep(50)
        tracker.onActivityStopped(landingPage)
        assertTrue(tracker.foregroundMillis >= 300)
    }

    // A screen in the back closes while another is in front: the one in front stays the current one
    @Test
    fun aScreenClosingBehindAnotherLeavesThatOneCurrent() {
        val tracker = ObroNo.ActivityTracker()
        val back = Robolectric.buildActivity(Activity::class.java).get()
        val front = Robolectric.buildActivity(Activity::class.java).get()
        tracker.onActivityStarted(back)
        tracker.onActivityStarted(front)
        // back is stopped and destroyed while front is still started, so currentActivity must not
        // move off front.
        tracker.onActivityStopped(back)
        tracker.onActivityDestroyed(back)
        assertSame(front, tracker.currentActivity)
    }

    @Test
    fun aRewardAdLoadsShowsAndItsRewardArrivesWhenClosed() {
        val (ad, timedOut) = load(2000)
        assertFalse(timedOut)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        val events = mutableListOf<String>()
        ad!!.show(activity, container, object : AdEventListener {
            override fun onAdShown() { events += "shown" }
            override fun onAdClicked() { events += "clicked" }
            override fun onAdShowError(adError: AppError) { events += "error" }
            override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
                events += "reward $slotId $adId"
            }
        })
        waitFor("the ad on screen") { events.isNotEmpty() }
        // Tapping × closes the ad; the reward report arrives only after that.
        activity.window.decorView.find("×")!!.performClick()
        waitFor("the reward") { events.size == 2 }
        // No click event is recorded, only the show and then the report for slot 2000 with
        // placement pangle-2000.
        assertEquals(listOf("shown", "reward 2000 pangle-2000"), events)
        // The Pangle adapter in the registry carries the app id from the strategy's platform map.
        assertEquals("pangle-app", AdapterRegistry.getAdapter(1001)?.platformAppId)
    }

    @Test
    fun aSlotThePlatformCannotFillEndsInTheTimeoutCallback() {
        // Only the timeout flag is set and no ad is handed back.
        val (ad, timedOut) = load(1030)
        assertTrue(timedOut)
        assertEquals(null, ad)
    }

    @Test
    fun aSlotIsReadyOnceALaterOfItsAdsHasLoaded() {
        // second is the timed-out flag, so false means an ad reached onAdLoaded, after which the
        // manager must report the slot ready.
        assertFalse(load(2010).second)
        assertTrue(AdSlotManager.getInstance().isAdReady(2010))
    }

    @Test
    fun aSlotMissingFromTheStrategyTimesOutOnceThroughTheTimer() {
        var timeouts = 0
        var loaded = false
        // AdLoadTimer(100) stands in for a plain listener. Slot 4242 is not in the strategy, so
        // only the timer's handleTimeout can fire.
        AdSlotManager.getInstance().loadAd(4242, listener = object : AdLoadTimer(100) {
            override fun handleTimeout() { timeouts++ }
            override fun handleLoaded(adFlyweight: AdFlyweight) { loaded = true }
        })
        waitFor("the timeout") { timeouts > 0 }
        // Moving the main looper 200 ms further, well past the 100 ms timer, shows that no second
        // timeout and no load arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) // past the timer's end
        assertEquals(1, timeouts)
        assertFalse(loaded)
    }

    @Test
    fun theSweepDropsFailedAdsAndKeepsFreshLoadedOnes() {
        // Two Pangle ads are made directly from the registry's adapter, bypassing the manager: one
        // for slot 1030's empty placement and one with placement pangle-sweep.
        val failed = PangleAdapter().createAd(AdSlotInfo(1030, AdapterRegistry.getAdapter(1001), "", 500, "", 0, 0)) as FlyweightAd
        val fresh = PangleAdapter().createAd(AdSlotInfo(2000, AdapterRegistry.getAdapter(1001), "pangle-sweep", 500, "", 0, 0)) as FlyweightAd
        failed.requestAd()
        fresh.requestAd()
        // The sweep is checked only after both requests have settled into the states the test
        // expects.
        waitFor("both answers") { failed.state == 5 && fresh.state == 2 }
        // evictIfStale returns true for the failed ad and moves it to state 6; the fresh loaded ad
        // is kept and returns false.
        assertTrue(AdFlyweightCache.instance.evictIfStale(failed))
        assertEquals(6, failed.state)
        assertFalse(AdFlyweightCache.instance.evictIfStale(fresh))
    }
}
