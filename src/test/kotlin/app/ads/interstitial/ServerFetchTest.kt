/*
 * Checks AppConfigManager.fetchConfig and AdStrategyLoader.fetchStrategy against a local server.
 * While the server is unreachable, the config reads as its default. A served config is applied and
 * its JSON stored in PreferenceStore. With no strategy, StrategyManager keeps the config it holds;
 * a served strategy replaces it and is stored. An unreadable strategy ends in the failure
 * callback, and the last test round-trips a ParallelConfig through AdJsonCodec.
 */
package app.ads.interstitial

import ad.config.AdConfig
import ad.config.AdInfo2
import ad.config.AdJsonCodec
import ad.config.AdConfigJson.toJson
import ad.config.ParallelConfig
import ad.strategy.AdStrategyLoader
import ads.scheduling.StrategyManager
import android.os.Looper
import app.prefs.PreferenceStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer
import server.Store
import server.pointAtClosedPort
import server.startServer
import server.waitFor

// The config and ad strategy fetches as the splash starts them, against the stand-in server (which refuses a call
// without the common params or the signature): hidden keys are blank, so a JSON reaches the app under the key ""
@RunWith(RobolectricTestRunner::class)
class ServerFetchTest {
    private var server: StandInServer? = null

    @After
    fun stop() { server?.stop() }

    @Test
    fun theConfigIsTheDefaultWhileTheServerIsDownThenTheFetchedOneStoredAndRead() {
        pointAtClosedPort()
        AppConfigManager.fetchConfig()
        // There is no result to wait for, so the looper is idled 40 times with 25 ms pauses (about
        // one second) to give the failing fetch time to end.
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
        assertEquals(5000, AppConfigManager.getConfigOrDefault().dailyCap)

        val config = """{"":{"":7}}"""
        // The served JSON nests the value 7, which must come back as dailyCap.
        server = startServer(Store(config = config))
        AppConfigManager.fetchConfig()
        waitFor("the config") { AppConfigManager.getConfigOrDefault().dailyCap == 7 }
        // The stored preference is the JSON string exactly as served.
        assertEquals(config, PreferenceStore.getInstance().getString("", null))
    }

    @Test
    fun withoutAStrategyTheAppKeepsItsOwnAndAGivenOneIsDecryptedAppliedAndStored() {
        val held = AdConfig(mapOf(1001 to "pangle-app"), listOf(1001), emptyList())
        StrategyManager.instance.prefConfig = held
        server = startServer()
        var failed = false
        // No strategy is set in the Store, so only the failure callback may run; the success one
        // fails the test.
        AdStrategyLoader.fetchStrategy({ fail("no strategy was given") }, { failed = true })
        waitFor("the failure") { failed }
        // assertSame: the very instance set above remains, not an equal copy.
        assertSame(held, StrategyManager.instance.prefConfig)

        val strategy = held.toJson().toString()
        // Changing store.strategy on the running server changes what the next fetch receives.
        server!!.store.strategy = strategy
        var loaded = false
        AdStrategyLoader.fetchStrategy({ loaded = true }, { fail("the strategy was refused") })
        waitFor("the strategy") { loaded }
        // A different object shows the fetched strategy was parsed and applied, and the string
        // stored under prefKey must equal the served JSON.
        assertNotSame(held, StrategyManager.instance.prefConfig)
        assertEquals(strategy, PreferenceStore.getInstance().getString(StrategyManager.instance.prefKey, ""))
    }

    @Test
    fun aStrategyThatCannotBeReadEndsInTheFailure() {
        // This strategy JSON does not parse into a config, so the loader must call the failure
        // callback and not the success one.
        server = startServer(Store(strategy = """{"":{"pangle":"pangle-app"}}"""))
        var failed = false
        AdStrategyLoader.fetchStrategy({ fail("the strategy can't be read") }, { failed = true })
        waitFor("the failure") { failed }
    }

    @Test
    fun aParallelConfigReadsBackWithItsWaterfallEntries() {
        val config = ParallelConfig(2, 3000, listOf(AdInfo2(1001, "pangle-1010", "100", 50, 1)))
        val back = AdJsonCodec.fromJson(AdJsonCodec.toJson(config).toString())
        // The one AdInfo2 in the waterfall must survive the encode and decode.
        assertEquals(1, back!!.waterfall!!.size)
    }
}
