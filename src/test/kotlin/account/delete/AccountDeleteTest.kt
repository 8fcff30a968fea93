/*
 * Robolectric tests of the account deletion screen against a server started for each test from its
 * own Store. The tests cover three things: a confirmed deletion reaching the server and signing
 * out with a fresh task, the third row opening its screen by action, and the confirm dialog
 * surviving a recreation.
 */
package account.delete

import android.content.Intent
import android.os.Bundle
import kotlinx.coroutines.GlobalScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandInServer
import server.Store
import server.startServer
import server.waitFor

@RunWith(RobolectricTestRunner::class)
class AccountDeleteTest {
    private val store = Store()
    /**
     * JUnit makes a new instance for each test, so each test gets its own server and store, and
     * stop closes that server.
     */
    private val server: StandInServer = startServer(store)

    @After
    fun stop() = server.stop()

    @Test
    fun deletingTheAccountRemovesItAtTheServerAndSignsOut() {
        UserManager.login(GlobalScope, 1, "code-delete", null)
        // The login runs in the background, so the test polls until the user info arrives before
        // reading its openid.
        waitFor("the user info") { UserManager.userInfoFlow.value != null }
        val openid = UserManager.userInfoFlow.value!!.openid
        val screen = Robolectric.buildActivity(AccountDeleteActivity::class.java).setup().get()
        screen.onCancel() // the confirm dialog's "delete the account" button
        waitFor("the sign-out") { !UserManager.isLoggedIn() }
        // After the deletion, the store's account for the old openid, looked up from a different
        // device, has a blank openid.
        assertEquals("", store.account(openid, "another device").openid)
        val restart = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The mask checks that FLAG_ACTIVITY_CLEAR_TASK is set, whatever other flags the restart
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    @Test
    fun theThirdRowOpensItsScreenByActionNotThisScreenAgain() {
        val screen = Robolectric.buildActivity(AccountDeleteActivity::class.java).setup().get()
        screen.onFunctionCode(3)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // A null component means the intent is resolved by its action, not aimed at a class.
        assertEquals(null, started.component)
        assertEquals(screen.packageName, started.action) // the package name and a hidden text, blank here
    }

    // The screen is recreated (a rotation, a restored process) while its confirm dialog is open: the dialog comes back
    @Test
    fun theConfirmDialogComesBackWhenTheScreenIsRecreated() {
        // This uses create() rather than setup(), so the activity is not resumed before its state
        // is saved.
        val screen = Robolectric.buildActivity(AccountDeleteActivity::class.java).create()
        screen.get().onFunctionCode(4) // the fourth row, the deletion
        // The dialog's fragment transaction must be committed before the state is saved; otherwise
        // the bundle would not hold it.
        screen.get().supportFragmentManager.executePendingTransactions()
        val state = Bundle().also { screen.saveInstanceState(it) }
        val recreated = Robolectric.buildActivity(AccountDeleteActivity::class.java).create(state).get()
        // The fragment manager restores the dialog from the saved bundle alone, with no new tap.
        assertTrue(recreated.supportFragmentManager.fragments.any { it is CancelConfirmDialog })
    }
}
