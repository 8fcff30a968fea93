package app.adbanner

import android.app.Activity
import app.envcheck.AdFreeStatus
import app.prefs.PreferenceStore
import home.HomeKit
import home.HomeKit.ad
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.StandInServer
import server.waitFor

// The home tab holds the banner and resumes it when its window has focus (ViewBindingFragment.focusListener);
// the home tab stops on hidden colours, so the banner is put on a screen of its own here
@RunWith(RobolectricTestRunner::class)
class AdBannerViewTest {
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = HomeKit.start()
        AdFreeStatus.markAdFree("normal") // the launch source that the splash records
    }

    @After
    fun stop() {
        PreferenceStore.getInstance().putBoolean("ad_free.premium", false) // the store may outlive the test (SdkInitializer's)
        server.stop()
    }

    private fun resumedBanner(): AdBannerView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        return AdBannerView(activity).also { activity.setContentView(it); it.resumeRefresh() }
    }

    @Test
    fun aResumedBannerShowsSlot1020TenSecondsLater() {
        val banner = resumedBanner()
        HomeKit.idle(9)
        assertEquals(0, banner.childCount)
        HomeKit.idle(1)
        waitFor("the banner's ad") { banner.ad("pangle-1020") != null }
        assertNotNull(banner.adItem)
    }

    @Test
    fun aPremiumUserGetsNoBanner() {
        PreferenceStore.getInstance().putBoolean("ad_free.premium", true)
        val banner = resumedBanner()
        HomeKit.idle(15)
        assertNull(banner.adItem)
        assertEquals(0, banner.childCount)
    }
}
