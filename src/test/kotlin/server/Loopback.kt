package server

import EvteLin.AppContextHolder
import android.os.Looper
import http.RequestBuilder
import java.net.ServerSocket
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The stand-in server on a free loopback port, the app's base address pointed at it
fun startServer(store: Store = Store()): StandInServer {
    AppContextHolder.appContext = RuntimeEnvironment.getApplication()
    return StandInServer(0, store).start().also { RequestBuilder.baseUrl = it.url }
}

// The base address pointed at a loopback port where nothing listens
fun pointAtClosedPort() {
    AppContextHolder.appContext = RuntimeEnvironment.getApplication()
    RequestBuilder.baseUrl = "http://127.0.0.1:" + ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()).use { it.localPort } + "/"
}

// Runs the main looper until the condition holds (calls go on the IO threads)
fun waitFor(what: String, condition: () -> Boolean) {
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(25)
    }
    fail("timed out waiting for $what")
}
