package account.delete

import androidx.lifecycle.Lifecycle
import app.ads.interstitial.AppConfigManager
import app.ads.interstitial.BaseHintActivity
import app.wxlogin.WxAuthResult
import app.wxlogin.WxLoginManager
import com.sofomob.fcwalk.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import databinding.ActivityAccountDeleteBinding
import eventbus.EventBus
import eventbus.EventBusProvider
import kotlinx.coroutines.Dispatchers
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

    // A screen that asks for the sign-in as the wallet and task screens do: WeChat's answer goes to WxLoginManager
    class AskingActivity : BaseHintActivity(), ActionCallback {
        override val binding by lazy { ActivityAccountDeleteBinding.inflate(layoutInflater) }
        override fun getScreenName() = "asking"
        var answer = ""

        override fun initView() {
            EventBusProvider.get(EventBus::class.java).subscribe(
                this, WxAuthResult::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false
            ) { event: WxAuthResult -> WxLoginManager.handleLoginResponse(this, event, this) }
        }

        override fun onPrimaryAction() { answer = "signed in" }
        override fun onSecondaryAction() { answer = "failed" }
        override fun onRetry() { answer = "denied" }
        override fun onCancel() { answer = "cancelled" }
    }

    @Before
    fun start() {
        server = startServer(store)
        UserManager.logout()
        AppConfigManager.fetchConfig()
        waitFor("the app config") { AppConfigManager.config != null }
        WxLoginManager.setLoginState("state-1")
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty(WXAPIFactory.RESULT_PROPERTY)
    }

    // The screen asks, WeChat answers through the app's WXEntryActivity, and the screen hands the answer on
    private fun signInFromAScreen(): AskingActivity {
        val screen = Robolectric.buildActivity(AskingActivity::class.java).setup().get()
        WxLoginManager.startWxLogin(screen)
        val toWeChatEntry = shadowOf(app).nextStartedActivity
        assertEquals(WXEntryActivity::class.java.name, toWeChatEntry.component!!.className)
        Robolectric.buildActivity(WXEntryActivity::class.java, toWeChatEntry).create()
        return screen
    }

    // One test: the WeChat handle, like the app, lives as long as the process, and each test has its own application
    @Test
    fun aCancelKeepsTheUserSignedOutAndAWeChatCodeSignsInWithTheUsersName() {
        System.setProperty(WXAPIFactory.RESULT_PROPERTY, "cancel")
        val cancelled = signInFromAScreen()
        waitFor("the answer") { cancelled.answer.isNotEmpty() }
        assertEquals("cancelled", cancelled.answer)
        assertFalse(UserManager.isLoggedIn())
        assertEquals(app.getString(core.R.string.login_cancelled), ShadowToast.getTextOfLatestToast())

        System.clearProperty(WXAPIFactory.RESULT_PROPERTY)
        val screen = signInFromAScreen()
        waitFor("the sign-in") { screen.answer.isNotEmpty() }
        assertEquals("signed in", screen.answer)
        assertTrue(UserManager.isLogin())
        assertEquals(app.getString(core.R.string.login_success), ShadowToast.getTextOfLatestToast())
        waitFor("the user info") { UserManager.userInfoFlow.value != null }
        assertTrue(UserManager.userInfoFlow.value!!.nickname.startsWith("User "))
    }
}
