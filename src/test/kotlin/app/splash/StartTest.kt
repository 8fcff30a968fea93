package app.splash

import android.content.Intent
import android.content.pm.ShortcutManager
import app.prefs.PreferenceStore
import app.service.ControlService
import android.os.Looper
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
import org.robolectric.annotation.LooperMode
import server.StandInServer
import server.startServer
import server.waitFor
import java.time.Duration

// The start as the launcher runs it: consent, the start-up and the splash, then the main screen
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class StartTest {
    private lateinit var server: StandInServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = startServer()
        Robolectric.setupContentProvider(InitializationProvider::class.java, app.packageName + ".androidx-startup")
    }

    @After
    fun tearDown() = server.stop()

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

        val second = launch()
        idleFor(100)
        assertNull(consentOf(second.get()))
        nextScreen()
    }

    // With the review check on (the SDK's settings store it) the splash starts the ongoing notification and adds the
    // shortcut, and the main screen has five tabs
    @Test
    fun withTheCheckOnTheSplashStartsTheNotificationAndTheShortcutAndFiveTabs() {
        PreferenceStore.getInstance().putBoolean("ad_free.check", true)
        val splash = launch()
        idleFor(100)
        consentOf(splash.get())!!.binding.agreeButton.performClick()
        val next = nextScreen()

        assertEquals(ControlService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
        assertEquals(listOf("try_delete"), app.getSystemService(ShortcutManager::class.java)!!.dynamicShortcuts.map { it.id })
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        idleFor(100)
        assertEquals(5, main.get().binding.viewPager.adapter!!.itemCount)
    }
}
