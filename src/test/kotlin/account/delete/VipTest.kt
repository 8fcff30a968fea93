/*
 * Checks VipManager against the server started by startServer. The server's first refresh reports
 * TYPE_NONE and nothing is VIP. After a local daily activation, isVip, the state flow and
 * getUserType all report VIP, even though a second refresh still answers TYPE_NONE.
 */
package account.delete

import androidx.core.app.proto.UserVipInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInServer
import server.startServer
import server.waitFor

@RunWith(RobolectricTestRunner::class)
class VipTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own server, and
     * stop() ends it afterwards.
     */
    private val server: StandInServer = startServer()

    @After
    fun stop() = server.stop()

    // The server's answer (no VIP here) is taken; a local activation makes the user VIP, and a refresh
    // within the cache time leaves it so
    @Test
    fun vipFromTheServerOrByLocalActivation() {
        var fetched: UserVipInfo.UserVipInfoResp? = null
        VipManager.refreshVipInfo { fetched = it }
        // fetched is set from the refresh callback, so the test polls until it is non-null; the !!
        // below holds only after waitFor returns.
        waitFor("the VIP info") { fetched != null }
        assertEquals(VipManager.TYPE_NONE, fetched!!.userType)
        assertFalse(VipManager.isVip() || VipManager.vipState.value.isVipActive())

        VipManager.activateVip(VipManager.TYPE_DAILY)
        fetched = null
        VipManager.refreshVipInfo { fetched = it }
        waitFor("the VIP info") { fetched != null }
        // The server's answer is unchanged by the activation, so the VIP checks below can only
        // come from the locally activated state.
        assertEquals(VipManager.TYPE_NONE, fetched!!.userType)
        assertTrue(VipManager.isVip() && VipManager.vipState.value.isVipActive())
        assertEquals(VipManager.TYPE_DAILY, VipManager.getUserType())
    }
}
