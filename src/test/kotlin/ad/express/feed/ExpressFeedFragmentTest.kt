package ad.express.feed

import ad.config.AdConfig
import ads.scheduling.AdSdk
import ads.scheduling.StrategyManager
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.baidu.mobads.sdk.api.IBasicCPUData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import provider.InitProvider
import server.waitFor
import java.lang.reflect.Proxy
import ads.scheduling.AdConfig as SdkConfig

@RunWith(RobolectricTestRunner::class)
class ExpressFeedFragmentTest {

    @Test
    fun anAdPlaceTakesEveryFourthRowAcrossLoadedPages() {
        // an ad place after every 3 news items (the fragment's interval argument, under its hidden key)
        val fragment = open(3)
        val items = { (fragment.binding.recyclerView.adapter as AdFeedAdapter).items }

        waitFor("the first page") { items().isNotEmpty() }
        assertEquals(listOf(0, 4, 8, 12), items().indices.filter { items()[it].feedItemType == 1003 })
        assertEquals(10, items().count { it.feedItemType == 1001 })

        fragment.feedController!!.loadAd2(false) // as the list does when scrolled near its end
        waitFor("the second page") { items().size > 14 }
        assertEquals(listOf(0, 4, 8, 12, 16, 20, 24), items().indices.filter { items()[it].feedItemType == 1003 })
        assertEquals(20, items().count { it.feedItemType == 1001 })
    }

    @Test
    fun aFirstPageMostlyOfTheTypeMovedToEvenRowsShowsEveryItem() {
        // ads on (the fragment's isLoadAd argument, under its hidden key)
        val fragment = open(true)

        // the SDK answers the first page: three items, all of the type that goes to even rows (a hidden string, blank here)
        fragment.feedController!!.onAdLoaded(MutableList(3) { item("") })
        assertEquals(3, (fragment.binding.recyclerView.adapter as AdFeedAdapter).items.count { it.feedItemType == 1002 })
    }

    @Test
    fun aPageLoadedBeforeAnyFeedOpenedGoesToTheFirstFeedOnly() {
        open(false)
        // the shared feed's first page answers before a screen takes it
        FunctionRegistry.removeFunction("")
        FunctionRegistry.getOrCreateFunction("").loadAd2(false)
        shadowOf(Looper.getMainLooper()).idle()

        val news = { f: ExpressFeedFragment -> (f.binding.recyclerView.adapter as AdFeedAdapter).items.count { it.feedItemType == 1001 } }
        assertEquals(10, news(open(false, newFeed = false)))
        assertEquals(0, news(open(false, newFeed = false)))
    }

    // The feed on Baidu, its argument under the hidden (blank) key, shown in a started activity
    private fun open(argument: Any, newFeed: Boolean = true): ExpressFeedFragment {
        Robolectric.setupContentProvider(InitProvider::class.java)
        AdSdk.initSdk(RuntimeEnvironment.getApplication(), SdkConfig.AdConfigBuilder().withAppName("FcWalk").build())
        StrategyManager.instance.prefConfig = AdConfig(mapOf(3 to "Baidu"), listOf(3), emptyList())
        if (newFeed) FunctionRegistry.removeFunction("")
        val fragment = ExpressFeedFragment().apply { arguments = bundleOf("" to argument) }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).create().start().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    // A content item of the type given, its other fields empty
    private fun item(type: String) = Proxy.newProxyInstance(IBasicCPUData::class.java.classLoader, arrayOf(IBasicCPUData::class.java)) { p, m, a ->
        when {
            m.name == "getType" -> type
            m.name == "equals" -> p === a[0]
            m.name == "hashCode" -> System.identityHashCode(p)
            m.returnType == Int::class.javaPrimitiveType -> 0
            m.returnType == Boolean::class.javaPrimitiveType -> false
            m.returnType == List::class.java -> emptyList<String>()
            m.returnType == String::class.java -> ""
            else -> null
        }
    } as IBasicCPUData
}
