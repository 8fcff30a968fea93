package app.sync

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.job
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInServer
import server.startServer
import server.waitFor

@RunWith(RobolectricTestRunner::class)
class SyncSchedulerTest {
    /**
     * Nullable, so that stop() skips a test that started no server.
     */
    private var server: StandInServer? = null

    @After
    fun stop() { server?.stop() }

    @Test
    fun clockIsSetFromTheServersTime() {
        server = startServer()
        // Whole seconds, because the check below compares lastFetchMillis against seconds.
        val before = System.currentTimeMillis() / 1000
        SyncScheduler.refreshIfDue(ignoreInterval = true)
        // The fetch runs off the main thread, so the test polls until lastFetchMillis is no longer
        // 0, which means a fetch was recorded.
        waitFor("the server time") { SyncScheduler.lastFetchMillis != 0L }
        assertTrue(SyncScheduler.lastFetchMillis in before..System.currentTimeMillis() / 1000)
        assertTrue(Math.abs(SyncScheduler.serverTimeMillis - System.currentTimeMillis()) < 2000)
    }

    // A reply that holds no time (a page, not the server's JSON) leaves the clock as it was
    @Test
    fun aReplyWithoutTheTimeLeavesTheClock() {
        server = startServer()
        // Sends requests to the server's page path, whose reply is not the time JSON.
        http.RequestBuilder.baseUrl = server!!.url + "page/"
        val jobs = ProcessLifecycleOwner.get().lifecycleScope.coroutineContext.job
        SyncScheduler.refreshIfDue(ignoreInterval = true)
        // The refresh's coroutine is the newest child of the process lifecycle scope's job.
        // Waiting on it is the only sign that the reply was read, because the clock does not
        // change.
        val fetch = jobs.children.last()
        waitFor("the reply read") { fetch.isCompleted }
        assertTrue(Math.abs(SyncScheduler.serverTimeMillis - System.currentTimeMillis()) < 2000)
    }
}
