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
        val about = Robolectric.buildActivity(AboutActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        assertEquals(about.getString(AppResources.StringRes.versionFormat, "1.0"), about.binding.versionText.text.toString())
        repeat(8) { about.binding.appIcon.performClick() }
        assertNull(ShadowDialog.getLatestDialog())
        about.binding.appIcon.performClick()
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.startsWith("official"))
    }

    @Test
    fun aSwitchIsKeptAcrossARestartAndTheOthersStay() {
        SettingsViewModel(RuntimeEnvironment.getApplication()).setVibrateSwitch(false)

        // A restart: the process's SharedPreferences cache is gone and the store is opened again from a new context
        val cache = Class.forName("android.app.ContextImpl").getDeclaredField("sSharedPrefsCache")
        cache.isAccessible = true
        cache.set(null, null)
        AppContextHolder.setAppContext(ContextWrapper(RuntimeEnvironment.getApplication()))
        val settings = SettingsViewModel(RuntimeEnvironment.getApplication())
        assertFalse(settings.vibrateFlow.value)
        assertTrue(settings.notificationFlow.value)
        assertTrue(settings.bulletScreensFlow.value)
    }

    @Test
    fun theAdPageAfterTheSplashShowsSlot1020AndItsNoticeOpensTheBrowser() {
        // the ad platform as the start sets it up, slot 1020 an interstitial (model 200) on Pangle
        AdSdk.initSdk(RuntimeEnvironment.getApplication(), SdkConfig.AdConfigBuilder().withAppName("FcWalk").build())
        AdSdk.addAdWorkshop(1001, PangleAdapter())
        val ad = AdInfo2(1001, "pangle-1020", "200", 0, 1)
        StrategyManager.instance.prefConfig = AdConfig(mapOf(1001 to "pangle-app"), listOf(1001),
            listOf(AdSlot2(1020, "slot-1020", 1, 5000, null, ParallelConfig(1, 3000, listOf(ad)), null)))

        // the slot strategy the ad core keeps for the process is dropped before and after, so that this one is read
        val kept = SlotManager::class.java.getDeclaredField("record").apply { isAccessible = true }
        kept.set(SlotManager.instance, null)
        try {
            val page = Robolectric.buildActivity(AdSplashActivity::class.java).setup().get()
            waitFor("the ad of slot 1020") { page.window.decorView.findViewWithText("Ad\npangle-1020") != null }
            page.binding.btnNotice.performClick()
            assertEquals(BrowserActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
            assertTrue(page.isFinishing)
        } finally {
            kept.set(SlotManager.instance, null)
        }
    }

    private fun View.findViewWithText(text: String): View? = when {
        this is TextView && this.text == text -> this
        this is android.view.ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findViewWithText(text) }
        else -> null
    }
}
