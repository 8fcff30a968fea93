package app.profile

import account.delete.UserManager
import app.ads.interstitial.AppConfigManager
import app.coinreward.ValueDialogFragment
import app.wxlogin.WxLoginManager
import com.sofomob.fcwalk.wxapi.WXEntryActivity
import home.HomeKit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = HomeKit.start()
        // what the app's start does: the stored sign-in read, the app config fetched (it holds WeChat's app id)
        UserManager.logout()
        AppConfigManager.fetchConfig()
        HomeKit.waitFor("the app config") { AppConfigManager.config != null }
        WxLoginManager.setLoginState("state-1")
    }

    @After
    fun stop() {
        UserManager.logout()
        server.stop()
    }

    @Test
    fun withdrawSignsInThroughWeChatShowsTheUserAndOpensTheValueDialog() {
        val profile = HomeKit.host(ProfileFragment::class.java)
        // signed out: withdraw asks WeChat, whose answer comes back through the app's WXEntryActivity
        profile.binding.withdrawButton.performClick()
        val entry = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WXEntryActivity::class.java.name, entry.component!!.className)
        Robolectric.buildActivity(WXEntryActivity::class.java, entry).create()
        HomeKit.waitFor("the signed-in user") { UserManager.isLogin() && profile.binding.nameText.text.isNotEmpty() }
        assertEquals(UserManager.userInfoFlow.value!!.nickname, profile.binding.nameText.text.toString())

        // the coins button would fill in the amount through a hidden (blank) format: the user types it
        profile.binding.amountInput.setText("600")
        profile.binding.withdrawButton.performClick()
        HomeKit.idle()
        val value = profile.childFragmentManager.fragments.filterIsInstance<ValueDialogFragment>().single()
        assertTrue(value.dialog!!.isShowing)
        // its confirm shows the loading hint, which asks for its inflater under a hidden (blank) name and stops
    }
}
