/*
 * Sends calls built by RequestSigner through requestFlow to a local server. A signed login is
 * accepted, and the same call with a different body set after signing is refused with 401. A
 * truncated cipher text signs to an empty string, and a closed port makes the flow throw
 * IOException. The response type and common params are built once per test instance and reused by
 * send.
 */
package api.signing

import androidx.core.app.proto.Common.CommonParams
import androidx.core.app.proto.GetAppCfg
import androidx.core.app.proto.Response.CommonResponse
import androidx.core.app.proto.UserLogin.UserLoginReq
import app.ads.interstitial.ApiTypeResolver
import app.ads.interstitial.requestFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StandInServer
import server.Store
import server.pointAtClosedPort
import server.startServer

@RunWith(RobolectricTestRunner::class)
class RequestSignerTest {
    private var server: StandInServer? = null
    /**
     * The same resolved type is passed to requestFlow in both of its type positions.
     */
    private val type = ApiTypeResolver.resolve(CommonResponse::class.java)
    private val common = CommonParams.newBuilder().setPkgname(RuntimeEnvironment.getApplication().packageName).setLdid("device-1").build()

    @After
    fun stop() { server?.stop() }

    /**
     * first() takes the flow's first emission inside runBlocking; an exception in the flow
     * propagates out of send, which the last test relies on.
     */
    private fun send(call: http.ApiCall) = runBlocking { requestFlow("", "", type, call, type).first() }

    @Test
    fun theServerAcceptsASignedCallAndRefusesOneWhoseBodyIsNotTheSignedOne() {
        server = startServer()
        val login = UserLoginReq.newBuilder().setCommon(common).setPlatform(1).setCode("code-1").build()
        assertEquals(200, send(RequestSigner.post("", login)).code)
        val other = login.toBuilder().setCode("code-2").build()
        // setBody swaps in code-2 after post has signed the code-1 login, so the body no longer
        // matches what was signed and the server answers 401.
        assertEquals(401, send(RequestSigner.post("", login).setBody(other)).code)
    }

    @Test
    fun aCipherTextThatIsNotWholeDecryptsToNothing() = assertEquals("", RequestSigner.sign(StandInServer.encrypt(Store.CONFIG).drop(4)))

    @Test
    fun aCallToAServerThatIsDownFailsTheFlow() {
        // server stays null in this test, so stop() has nothing to end.
        pointAtClosedPort()
        val failure = runCatching { send(RequestSigner.post("", GetAppCfg.GetAppCfgRequest.newBuilder().setCommon(common).build())) }
        assertTrue(failure.exceptionOrNull() is java.io.IOException)
    }
}
