/*
 * Robolectric test of the WeChat sign-in that starts from the profile's withdraw button. Each
 * round runs the button, WXEntryActivity and the looper, and then checks the login state and the
 * toast. Setup resets the login, loads the app config from the per-test server and sets the login
 * state before any sign-in. Teardown logs out, stops the server and clears the WeChat result
 * property so nothing carries into the next test.
 */
package account.delete

import android.os.Looper
import app.ads.interstitial.AppConfigManager
import app.profile.ProfileFragment
import app.wxlogin.WxLoginManager
import com.sofomob.fcwalk.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import daystats.host
import databinding.FragmentProfileBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.StandInServer
import server.Store
import server.startServer
import server.waitFor

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val store = Store()
    private lateinit var server: StandInServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = startServer(store)
        UserManager.logout()
        AppConfigManager.fetchConfig()
        // The config loads in the background, and the test waits for it before any sign-in is
        // tried.
        waitFor("the app config") { AppConfigManager.config != null }
        WxLoginManager.setLoginState("state-1")
    }

    @After
    fun stop() {
        UserManager.logout()
        server.stop()
        System.clearProperty(WXAPIFactory.RESULT_PROPERTY)
    }

    // The profile asks for the sign-in before a withdrawal; WeChat answers through the app's WXEntryActivity
    private fun signInFromTheProfile(): FragmentProfileBinding {
        val profile = FragmentProfileBinding.bind(host(ProfileFragment::class.java).requireView())
        profile.withdrawButton.performClick()
        // Idling the main looper runs the posted click work, so the WeChat entry activity has been
        // started before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val toWeChatEntry = shadowOf(app).nextStartedActivity
        // The withdraw tap must lead to WXEntryActivity itself; any other screen fails here.
        assertEquals(WXEntryActivity::class.java.name, toWeChatEntry.component!!.className)
        // The entry activity is created with the very intent that was started, so it sees the same
        // extras.
        Robolectric.buildActivity(WXEntryActivity::class.java, toWeChatEntry).create()
        shadowOf(Looper.getMainLooper()).idle()
        return profile
    }

    // One test: the WeChat handle, like the app, lives as long as the process, and each test has its own application
    @Test
    fun cancelAndDenialKeepTheUserSignedOutAndAWeChatCodeSignsInWithTheUsersNameAvatarAndLevel() {
        for ((choice, message) in listOf("cancel" to core.R.string.login_cancelled, "denied" to core.R.string.login_denied)) {
            // Each round sets the WeChat answer as a system property, and each must leave the user
            // signed out with its own toast.
            System.setProperty(WXAPIFactory.RESULT_PROPERTY, choice)
            signInFromTheProfile()
            assertFalse(UserManager.isLoggedIn())
            assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast())
        }

        // With the property cleared, the next round is the successful sign-in.
        System.clearProperty(WXAPIFactory.RESULT_PROPERTY)
        val profile = signInFromTheProfile()
        // The profile may show the name before the user info is stored, so the test waits for
        // both.
        waitFor("the user's name") { profile.nameText.text.startsWith("User ") && UserManager.userInfoFlow.value != null }
        assertTrue(UserManager.isLogin())
        assertEquals(app.getString(core.R.string.login_success), ShadowToast.getTextOfLatestToast())
        // The avatar loads asynchronously, so the test polls until the image view has a drawable.
        waitFor("the avatar") { profile.avatar.drawable != null }

        // The level the server gives for the user's eCPM, fetched again as the splash does
        store.account(UserManager.userInfoFlow.value!!.openid, "").ecpm = 1000
        // The test expects an eCPM of 1000 in the store to come back from the server as level 2.
        UserManager.fetchEcpmLevel()
        waitFor("the eCPM level") { UserManager.getEcpmLevel() == 2 }
    }
}
