/*
 * Checks three app-info paths under Robolectric: the channel read by ChannelManager, the about
 * screen opened from the host activity's about button, and a settings switch that must survive a
 * simulated restart. start sets up the init provider and then gives ChannelManager the application
 * context, so every test runs with both in place.
 */
package app.appinfo

import ad.detail.keys.HostActivity
import android.content.ContextWrapper
import android.view.View
import android.widget.TextView
import app.ads.interstitial.AppResources
import app.settings.SettingsViewModel
import channel.ChannelManager
import EvteLin.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ad.config.AdConfig
import ad.config.AdInfo2
import ad.config.AdSlot2
import ad.config.ParallelConfig
import ad.pangle.PangleAdapter
import ads.scheduling.AdSdk
import ads.scheduling.StrategyManager
import app.ads.SlotManager
import app.browser.BrowserActivity
import server.waitFor
import ads.scheduling.AdConfig as SdkConfig
import provider.InitProvider

@RunWith(RobolectricTestRunner::class)
class AppInfoTest {

    @Before
    fun start() {
        Robolectric.setupContentProvider(InitProvider::class.java)
        // This runs after the provider so that ChannelManager holds the application context before
        // any test calls getChannel.
        ChannelManager.setAppContext(RuntimeEnvironment.getApplication())
    }

    @Test
    fun theChannelIsTheManifests() {
        assertEquals("official", ChannelManager.instance.getChannel())
    }

    @Test
    fun aboutFromTheMineTabShowsTheVersionAndTheDetailsOnTheNinthTap() {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        host.window.decorView.findViewById<View>(app.R.id.aboutButton)!!.performClick()
        // nextStartedActivity hands back the intent that the about button's click started, so
        // AboutActivity is built with whatever extras that intent carries.
        val about = Robolectric.buildActivity(AboutActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        assertEquals(about.getString(AppResources.StringRes.versionFormat, "1.0"), about.binding.versionText.text.toString())
        repeat(8) { about.binding.appIcon.performClick() }
        // The assert sits between the eighth and ninth taps, so moving the tap threshold by one in
        // either direction breaks either this null check or the message check below.
        assertNull(ShadowDialog.getLatestDialog())
        about.binding.appIcon.performClick()
        // The dialog message starts with the same channel name that theChannelIsTheManifests
        // expects.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.startsWith("official"))
    }

    @Test
    fun aSwitchIsKeptAcrossARestart() {
        SettingsViewModel(RuntimeEnvironment.getApplication()).setVibrateSwitch(false)

        // A restart: the process's SharedPreferences cache is gone and the store is opened again from a new context
        val cache = Class.forName("android.app.ContextImpl").getDeclaredField("sSharedPrefsCache")
        cache.isAccessible = true
        // Setting the static field to null drops every cached SharedPreferences, so the next read
        // has to load the stored file again instead of returning the in-memory value.
        cache.set(null, null)
        // A new ContextWrapper means AppContextHolder no longer returns the context that was in
        // use before the simulated restart.
        AppContextHolder.setAppContext(ContextWrapper(RuntimeEnvironment.getApplication()))
        val settings = SettingsViewModel(RuntimeEnvironment.getApplication())
        assertFalse(settings.vibrateFlow.value)
    }
}
