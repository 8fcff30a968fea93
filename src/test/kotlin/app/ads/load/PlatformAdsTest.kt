package app.ads.load

import ObroNo.AdEventListener
import ObroNo.AdFlyweight
import ObroNo.RewardAdApi
import ObroNo.RewardVerifyCallback
import ad.config.AdConfig
import ad.config.AdInfo2
import ad.config.AdSlot2
import ad.config.ParallelConfig
import ad.network.AdNetworkFactory
import adapter.anythink.AnythinkAdapter
import ads.scheduling.AdSdk
import ads.scheduling.DeviceHelper
import ads.scheduling.TrackListener
import ads.scheduling.StrategyManager
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.ad.placeholder3.AdAdapterFactory
import app.ads.SlotManager
import app.error.AppError
import com.b.w.ad.topon.customadapter.KwaiFullVideoBidding2RewardVideoAdapter
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy
import provider.InitProvider
import server.waitFor
import ads.scheduling.AdConfig as SdkConfig

// A reward ad of each platform that SdkInitializer registers here (Baidu 3, Kuaishou 5, TopOn 1002), by slot through
// the scheduler, as a screen plays one: load, show into an activity, reward, close.
@RunWith(RobolectricTestRunner::class)
class PlatformAdsTest {

    // TopOn's placement names two Kuaishou full-screen sources of the app's custom adapters: eCPM 5.01 and 9.50 yuan
    private val topOnPlacement = JSONObject().put("id", "topon-2003").put("sources", JSONArray().apply {
        listOf("4000001", "4000450").forEach {
            put(JSONObject().put("class", KwaiFullVideoBidding2RewardVideoAdapter::class.java.name)
                .put("server", JSONObject().put("", it)).put("firm", 28))
        }
    }).toString()

    private val strategy = AdConfig(
        mapOf(3 to "Baidu", 5 to "Kuaishou", 1002 to "TopOn"), listOf(3, 5, 1002),
        listOf(slot(2001, AdInfo2(3, "bd-2001", "500", 0, 1)), slot(2002, AdInfo2(5, "52002", "500", 0, 1)),
            slot(2003, AdInfo2(1002, topOnPlacement, "500", 0, 1)), slot(1021, AdInfo2(5, "51021", "300", 0, 1)),
            slot(2004, AdInfo2(3, "bd-2004", "200", 0, 1)))
    )

    private fun slot(id: Int, ad: AdInfo2) = AdSlot2(id, "slot-$id", 1, 5000, null, ParallelConfig(1, 3000, listOf(ad)), null)

    @Before
    fun startAds() {
        Robolectric.setupContentProvider(InitProvider::class.java)
        AdSdk.initSdk(RuntimeEnvironment.getApplication(), SdkConfig.AdConfigBuilder().withAppName("FcWalk").build())
        AdSdk.addAdWorkshop(3, AdNetworkFactory())
        AdSdk.addAdWorkshop(5, AdAdapterFactory())
        AdSdk.addAdWorkshop(1002, AnythinkAdapter())
        StrategyManager.instance.prefConfig = strategy
        // the scheduler keeps the strategy it read for 12 h: drop what an earlier test left, so this one is read
        SlotManager::class.java.getDeclaredField("record").apply { isAccessible = true }.set(SlotManager.instance, null)
    }

    private fun View.find(text: String): View? = when {
        this is TextView && this.text == text -> this
        this is ViewGroup -> (0 until childCount).reversed().firstNotNullOfOrNull { getChildAt(it).find(text) }
        else -> null
    }

    /** Loads the slot's ad, shows it (taps the view with the text [tap], if given) and closes it: the events in order. */
    private fun play(slotId: Int, tap: String? = null): List<String> {
        var ad: AdFlyweight? = null
        AdSlotManager.getInstance().loadAd(slotId, listener = object : AdLoadListener {
            override fun onAdLoaded(adFlyweight: AdFlyweight) { ad = adFlyweight }
            override fun onAdTimeout() = throw AssertionError("slot $slotId timed out")
        })
        waitFor("slot $slotId") { ad != null }
        val events = mutableListOf<String>()
        (ad as? RewardAdApi)?.setRewardVerifyCallback(object : RewardVerifyCallback {
            override fun onVerified() { events += "reward" }
        })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ad!!.show(activity, FrameLayout(activity).also { activity.setContentView(it) }, object : AdEventListener {
            override fun onAdShown() { events += "shown" }
            override fun onAdClicked() { events += "clicked" }
            override fun onAdShowError(adError: AppError) { events += "error ${adError.errorCode}" }
            override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
                events += "closed $slotId $platformId $adId $price"
            }
        })
        waitFor("slot $slotId on screen") { events.contains("shown") }
        tap?.let { activity.window.decorView.find(it)!!.performClick() }
        activity.window.decorView.find("×")!!.performClick()
        waitFor("slot $slotId closed") { events.any { it.startsWith("closed") } }
        return events
    }

    @Test
    fun baiduAndKuaishouRewardAdsPlayThroughTheScheduler() {
        // the shows are reported at the stand-ins' eCPM for the ad id (Baidu 9.82 yuan, Kuaishou 802 fen), times 100
        assertEquals(listOf("shown", "reward", "closed 2001 3 bd-2001 982"), play(2001))
        assertEquals(listOf("shown", "reward", "closed 2002 5 52002 80200"), play(2002))
    }

    @Test
    fun aKuaishouFullScreenVideoReportsItsClose() {
        // a full-screen video has no reward; its close is reported at the stand-in's eCPM for the id (721 fen), times 100
        assertEquals(listOf("shown", "closed 1021 5 51021 72100"), play(1021))
    }

    // a tap on a Baidu interstitial (model 200) is reported to the tracker at the price of its show (level times 100)
    @Test
    fun aBaiduInterstitialsTapIsReportedAtTheShowsPrice() {
        val tapPrices = mutableListOf<Any?>()
        val tracker = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TrackListener::class.java)) { _, method, args ->
            if (method.name == "onAdStart") tapPrices += args[7]
            null
        } as TrackListener
        val settings = DeviceHelper.cache
        DeviceHelper.cache = SdkConfig.AdConfigBuilder().withAppName("FcWalk").withTrackListener(tracker).build()
        try {
            val events = play(2004, tap = "Ad\nbd-2004")
            assertEquals(listOf("shown", "clicked", "closed 2004 3 bd-2004 ${tapPrices.single()}"), events)
        } finally {
            DeviceHelper.cache = settings
        }
    }

    @Test
    fun topOnsCustomAdapterWithTheHigherBidWinsShowsAndRewards() {
        // the winner shows its Kuaishou ad; the show is reported as Kuaishou's (platform 5) at its eCPM (9.50 yuan)
        assertEquals(listOf("reward", "shown", "closed 2003 5 4000450 95000"), play(2003))
    }
}
