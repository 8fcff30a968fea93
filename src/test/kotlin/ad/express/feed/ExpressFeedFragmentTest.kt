package ad.express.feed

import ad.config.AdConfig
import ads.scheduling.AdSdk
import ads.scheduling.StrategyManager
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import provider.InitProvider
import server.waitFor
import ads.scheduling.AdConfig as SdkConfig

@RunWith(RobolectricTestRunner::class)
class ExpressFeedFragmentTest {

    @Test
    fun anAdPlaceTakesEveryFourthRowAcrossLoadedPages() {
        Robolectric.setupContentProvider(InitProvider::class.java)
        AdSdk.initSdk(RuntimeEnvironment.getApplication(), SdkConfig.AdConfigBuilder().withAppName("FcWalk").build())
        StrategyManager.instance.prefConfig = AdConfig(mapOf(3 to "Baidu"), listOf(3), emptyList())
        FunctionRegistry.removeFunction("")
        // an ad place after every 3 news items (the fragment's interval argument, under its hidden key)
        val fragment = ExpressFeedFragment().apply { arguments = bundleOf("" to 3) }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).create().start().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val items = { (fragment.binding.recyclerView.adapter as AdFeedAdapter).items }

        waitFor("the first page") { items().isNotEmpty() }
        assertEquals(listOf(0, 4, 8, 12), items().indices.filter { items()[it].feedItemType == 1003 })
        assertEquals(10, items().count { it.feedItemType == 1001 })

        fragment.feedController!!.loadAd2(false) // as the list does when scrolled near its end
        waitFor("the second page") { items().size > 14 }
        assertEquals(listOf(0, 4, 8, 12, 16, 20, 24), items().indices.filter { items()[it].feedItemType == 1003 })
        assertEquals(20, items().count { it.feedItemType == 1001 })
    }
}
