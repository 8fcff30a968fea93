package home

import ObroNo.AdFlyweightCache
import ad.config.AdConfig
import ad.detail.keys.ActivityProvider
import ad.config.AdInfo2
import ad.config.AdSlot2
import ad.config.ParallelConfig
import ad.pangle.PangleAdapter
import ads.scheduling.AdSdk
import ads.scheduling.DeviceHelper
import ads.scheduling.StrategyManager
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.R
import app.ads.SlotManager
import app.ads.interstitial.ActivityTracker
import app.ads.interstitial.FragmentHostActivity
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import provider.InitProvider
import server.startServer
import java.time.Duration
import ads.scheduling.AdConfig as SdkConfig

// The home screens' test kit: the process as Android starts it, the stand-in server, and the ad strategy as the app
// holds it once parsed: Pangle placements for the reward video (2000, model 500) and the banners (1020, 1040, model 600)
object HomeKit {
    fun start() = startServer().also {
        // the screens' animations run as the test advances the clock, a frame at a time
        //ShadowChoreographer.setPaused(true)
        Robolectric.setupContentProvider(InitProvider::class.java)
        // what SdkInitializer does at start: the activity tracker, the scheduler with the app's settings, Pangle's loader
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityTracker.getInstanceLazy())
        val settings = SdkConfig.AdConfigBuilder().withAppName("FcWalk").withActivityGetter(ActivityProvider()).build()
        AdSdk.initSdk(RuntimeEnvironment.getApplication(), settings)
        // initSdk runs once a JVM, maybe from a test before without the activity getter: this start's, as initSdk sets them
        DeviceHelper.context = RuntimeEnvironment.getApplication()
        DeviceHelper.cache = settings
        AdSdk.addAdWorkshop(1001, PangleAdapter())
        // the ad cache and the slot record (the strategy as first read) live as long as the JVM: what the tests before
        // left, their app gone, goes as with a new process
        (field(AdFlyweightCache.instance, "cache") as MutableMap<*, *>).clear()
        SlotManager.instance.javaClass.getDeclaredField("record").apply { isAccessible = true }.set(SlotManager.instance, null)
        StrategyManager.instance.prefConfig = AdConfig(mapOf(1001 to "pangle-app"), listOf(1001), listOf(slot(2000, "500"), slot(1020, "600"), slot(1040, "600")))
    }

    private fun field(owner: Any, name: String) = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    private fun slot(id: Int, model: String) =
        AdSlot2(id, "slot-$id", 1, 5000, null, ParallelConfig(1, 3000, listOf(AdInfo2(1001, "pangle-$id", model, 0, 1))), null)

    /** The fragment in the app's fragment host, as FragmentHostActivity.launch opens it. */
    fun <F : Fragment> host(fragment: Class<F>): F {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        FragmentHostActivity.launch(caller, fragment, fragment.name)
        val host = Robolectric.buildActivity(FragmentHostActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        idle(1)
        @Suppress("UNCHECKED_CAST")
        return host.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as F
    }

    fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Runs the main looper, 100 ms of its clock a round, while the server and the ads answer, until the condition holds. */
    fun waitFor(what: String, condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    /** The Pangle stand-in's ad of that code id, as shown on the screen. */
    fun View.ad(code: String) = find("Ad\n$code")?.parent as ViewGroup?

    /** The reward video (2000) watched to its end and closed by its "×". */
    fun watchTheVideo(screen: View) {
        waitFor("the reward video") { screen.ad("pangle-2000") != null }
        screen.ad("pangle-2000")!!.find("×")!!.performClick()
    }

    fun View.find(text: String): View? = when {
        this is TextView && this.text == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
        else -> null
    }
}
