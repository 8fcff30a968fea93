package app.profile

import account.delete.UserManager
import app.coinreward.ValueDialogFragment
import home.HomeKit
import kotlinx.coroutines.GlobalScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = HomeKit.start()
        UserManager.logout()
    }

    @After
    fun stop() {
        UserManager.logout()
        server.stop()
    }

    @Test
    fun theSignedInUserShowsAndTheirWithdrawOpensTheValueDialog() {
        val profile = HomeKit.host(ProfileFragment::class.java)
        // signed in at the server with a WeChat code (WeChat's own part: account.delete.SignInTest)
        UserManager.login(GlobalScope, 1, "code-wx-1")
        HomeKit.waitFor("the signed-in user") { profile.binding.nameText.text.isNotEmpty() }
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
