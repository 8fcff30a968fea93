package app.splash

import android.app.Activity
import android.content.Intent
import ad.detail.keys.SdkInitializer
import CalmeNex.LaunchProgressController
import app.ads.interstitial.ActivityTracker
import app.coinreward.dialog.HomeViewModel
import app.prefs.PreferenceStore
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.prefs.MmkvPreferenceStore
import com.tencent.mmkv.MMKV
import androidx.startup.InitializationProvider
import neo.android.ctscroge.tjb.main.MainActivity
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
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import ad.config.AdConfig
import ad.config.AdInfo2
import ad.config.AdSlot2
import ad.config.ParallelConfig
import ads.scheduling.StrategyManager
import home.HomeKit
import home.HomeKit.find
import server.StandInServer
import server.startServer
import server.waitFor
import java.time.Duration

// The start as the launcher runs it: consent, the start-up and the splash, then the main screen
// Its own sandbox (an instrumented package of its own): the start-up's singletons (ad SDK, clock...) stay out of other tests
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(instrumentedPackages = ["start.sandbox"])
class StartTest {
    private lateinit var server: StandInServer
    private val crashHandler = Thread.getDefaultUncaughtExceptionHandler() // Bugly puts its own in (for the JVM)
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = startServer()
        Robolectric.setupContentProvider(InitializationProvider::class.java, app.packageName + ".androidx-startup")
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        newProcess()
        // the activity tracker (one a process) still counts the screens of earlier tests: back to none
        val tracker = ActivityTracker.instance
        val any = Robolectric.buildActivity(Activity::class.java).get()
        while (tracker.userVisibleCount > 0) tracker.onActivityStopped(any)
        while (tracker.userVisibleCount < 0) tracker.onActivityStarted(any)
    }

    @After
    fun tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
        server.stop()
        newProcess()
    }

    // As a new process finds them: the preferences in MMKV's default file (the start-up moves them to its own), the
    // start-up not yet done
    private fun newProcess() {
        MMKV.initialize(app)
        PreferenceStore.setStore(MmkvPreferenceStore(MMKV.defaultMMKV()))
        SdkInitializer.getInitFlow().value = false
    }

    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()

    private fun consentOf(splash: SplashActivity) = splash.supportFragmentManager.fragments.filterIsInstance<ConsentDialogFragment>().firstOrNull()

    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    // Runs the splash (the clock moves on while the calls and ad loads answer) until it starts the next screen
    private fun nextScreen(): Intent {
        var next: Intent? = null
        waitFor("the main screen") { idleFor(200); next = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == MainActivity::class.java.name } ?: next; next != null }
        return next!!
    }

    @Test
    fun agreeingLeadsToTheMainScreenWithItsTabs() {
        val splash = launch()
        idleFor(100)
        consentOf(splash.get())!!.binding.agreeButton.performClick()

        val main = Robolectric.buildActivity(MainActivity::class.java, nextScreen()).setup()
        idleFor(100)
        val tabs = main.get().binding
        assertEquals(4, tabs.viewPager.adapter!!.itemCount)
        assertEquals(4, tabs.tabBar.childCount)
        tabs.tabBar.getChildAt(2).performClick()
        assertEquals(2, tabs.viewPager.currentItem)
        assertTrue(tabs.tabBar.getChildAt(2).isSelected)
    }

    // No splash ad fills: the splash opens the main screen once, though it is still closing when the second splash
    // slot's turn comes
    @Test
    fun theSplashOpensTheMainScreenOnce() {
        val splash = launch()
        idleFor(100)
        consentOf(splash.get())!!.binding.agreeButton.performClick()
        nextScreen()
        repeat(20) { idleFor(200) }
        assertNull(shadowOf(app).nextStartedActivity)
    }

    // The second splash shows slot 1012 (on Pangle here); left for another screen and resumed, the close of its one
    // ad opens the main screen once
    @Test
    fun theSecondSplashsAdClosedAfterAReturnOpensTheMainScreenOnce() {
        val adServer = HomeKit.start() // the ads as the start-up sets them, the slots read by the starts before dropped
        StrategyManager.instance.prefConfig = AdConfig(mapOf(1001 to "pangle-app"), listOf(1001),
            listOf(AdSlot2(1012, "slot-1012", 1, 5000, null, ParallelConfig(1, 3000, listOf(AdInfo2(1001, "pangle-1012", "100", 0, 1))), null)))
        val splash = Robolectric.buildActivity(SplashActivity2::class.java).setup()
        waitFor("the splash ad") { idleFor(100); splash.get().binding.adLayout.find("×") != null }
        splash.pause().stop().start().resume()
        idleFor(100)

        splash.get().binding.adLayout.find("×")!!.performClick()
        idleFor(1000)
        assertEquals(1, generateSequence { shadowOf(app).nextStartedActivity }.count { it.component?.className == MainActivity::class.java.name })
        adServer.stop()
    }

    @Test
    fun decliningClosesTheApp() {
        val splash = launch()
        idleFor(100)
        consentOf(splash.get())!!.binding.declineButton.performClick()
        idleFor(100)

        assertTrue(splash.get().isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aSecondStartSkipsTheConsent() {
        val first = launch()
        idleFor(100)
        consentOf(first.get())!!.binding.agreeButton.performClick()
        nextScreen()
        first.pause().stop().destroy()
        newProcess()

        val second = launch()
        idleFor(100)
        assertNull(consentOf(second.get()))
        nextScreen()
    }

    // Without a progress bar the progress controller only waits: at its timeout it reports the progress at its end
    @Test
    fun withoutAProgressBarTheTimeoutReportsTheEnd() {
        val heard = mutableListOf<Int>()
        val controller = LaunchProgressController(app) { heard += it }
        controller.startProgress(false)
        idleFor(10_000)
        assertEquals(listOf(controller.maxProgress), heard)
    }

    // AdFreeStatus's switches (the SDK's settings store them) choose the tabs: five with the review check on, four
    // without it or in the special region
    @Test
    fun theSwitchesChooseFourOrFiveTabs() {
        val home = HomeViewModel(app)
        home.loadFunctions()
        assertEquals(4, home.functions.value.size)
        PreferenceStore.getInstance().putBoolean("ad_free.check", true)
        home.loadFunctions()
        assertEquals(5, home.functions.value.size)
        PreferenceStore.getInstance().putBoolean("ad_free.special_region", true)
        home.loadFunctions()
        assertEquals(4, home.functions.value.size)
    }
}
