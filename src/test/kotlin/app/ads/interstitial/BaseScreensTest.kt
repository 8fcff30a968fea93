/*
 * Drives FragmentHostActivity, its hosted ShowTimePickerFragment and dialogs, RewardAdapter and
 * EventTracker's listener under Robolectric. hostOf launches the host the way a caller would: a
 * plain activity starts it, and the host is built from the intent it recorded. idle drains the
 * main looper so that fragment commits and dialog shows posted by the code have run before
 * anything is asserted. trackerCalls swaps a recording proxy into EventTracker for the span of a
 * block.
 */
package app.ads.interstitial

import android.app.Activity
import android.os.Looper
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.ads.task.RewardAdapter
import app.ads.task.RewardDialogFragment
import app.analytics.EventTracker
import app.analytics.EventTracker2
import app.coinreward.dialog.ShowTimePickerFragment
import app.coinreward.dialog.TimePickerDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import provider.InitProvider

@RunWith(RobolectricTestRunner::class)
class BaseScreensTest {

    @Before
    fun startProcess() {
        Robolectric.setupContentProvider(InitProvider::class.java) // as Android does at process start
    }

    private fun hostOf(fragment: Class<*>): FragmentHostActivity {
        // setup() takes the caller through create, start and resume, so it is in a state to start
        // another activity.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The launcher's two extras share one hidden key: the fragment's name is the one that stays
        FragmentHostActivity.launch(caller, fragment, fragment.name)
        // Robolectric does not start the activity; nextStartedActivity hands back the intent that
        // launch produced, and that intent then builds the host.
        val intent = shadowOf(caller).nextStartedActivity
        return Robolectric.buildActivity(FragmentHostActivity::class.java, intent).setup().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun hostedFragmentOpensItsDialogWhichClosesOnCancel() {
        val host = hostOf(ShowTimePickerFragment::class.java)
        // Lets the posted fragment transaction run before the container is looked up.
        idle()
        val fragment = host.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as ShowTimePickerFragment
        assertTrue(host.binding.root.findViewById<TextView>(R.id.showBtn)!!.isShown)

        fragment.binding.showBtn.performClick()
        idle()
        // single() fails if the click added no TimePickerDialog or more than one.
        val dialog = host.supportFragmentManager.fragments.filterIsInstance<TimePickerDialog>().single()
        assertTrue(dialog.dialog!!.isShowing)

        // The dialog's setupViews hook wired its buttons
        dialog.binding.cancelBtn.performClick()
        idle()
        // isAdded turns false only once the dismiss transaction has run, which the idle above
        // allows.
        assertFalse(dialog.isAdded)
    }

    @Test
    fun rewardDialogTakesItsWindowFromItsHooksAndTellsItsListenerWhenItCloses() {
        val host = hostOf(ShowTimePickerFragment::class.java)
        var dismissedIn: FragmentActivity? = null
        // The listener records the activity it is handed, so the test can check it is the host
        // once the dialog closes.
        val dialog = RewardDialogFragment.newInstance(3, 50).apply { dismissListener = ActivityReadyListener { dismissedIn = it } }
        dialog.show(host.supportFragmentManager, "reward")
        idle()

        val params = dialog.dialog!!.window!!.attributes
        val res = host.resources
        assertEquals(res.getDimension(R.dimen.dialog_width).toInt(), params.width)
        assertEquals(res.getDimension(R.dimen.dialog_height).toInt(), params.height)
        // dimAmount is 0 while FLAG_DIM_BEHIND stays set: the window keeps the flag but dims
        // nothing.
        assertEquals(0f, params.dimAmount)
        assertTrue(params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0)
        assertEquals(host.getString(R.string.remainingAndReward, 50, 50), dialog.binding.message.text.toString())

        dialog.dismissAllowingStateLoss()
        idle()
        assertFalse(dialog.isAdded)
        assertEquals(host, dismissedIn)
    }

    @Test
    fun rewardAdapterBindsItsItemsIntoARecyclerView() {
        val host = hostOf(ShowTimePickerFragment::class.java)
        val list = RecyclerView(host).apply {
            layoutManager = LinearLayoutManager(host)
            adapter = RewardAdapter(host)
        }
        host.setContentView(list)
        // The list is measured and laid out by hand; only then does the RecyclerView create child
        // views, so childCount would otherwise stay 0.
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)

        // Four rows, one for each reward string checked below, in that order.
        assertEquals(4, list.childCount)
        val texts = (0 until 4).map { list.getChildAt(it).findViewById<TextView>(R.id.text)!!.text.toString() }
        assertEquals(listOf(R.string.rewardCoinsText, R.string.rewardGemsText, R.string.rewardStarsText, R.string.rewardGiftText).map(host::getString), texts)
        assertNotNull(list.getChildAt(0).findViewById<ImageView>(R.id.icon)!!.drawable)
    }

    // What the tracker's listener is told (method and action) while the block runs
    private fun trackerCalls(block: () -> Unit): List<Pair<String, Any?>> {
        val calls = mutableListOf<Pair<String, Any?>>()
        // The proxy answers every EventTracker2 method with null and records the method name with
        // its first argument, or null when there are none.
        EventTracker.listener = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EventTracker2::class.java)) { _, method, args ->
            calls += method.name to args?.firstOrNull(); null
        } as EventTracker2
        // finally clears the listener even when the block throws, so later tests are not recorded.
        try { block() } finally { EventTracker.listener = null }
        return calls
    }

    @Test
    fun aScreensPageViewsReachTheTrackersListenerAsViews() {
        val calls = trackerCalls { hostOf(ShowTimePickerFragment::class.java); idle() }
        // `in` checks only that a logView with the fragment's class name occurred; other calls may
        // be recorded too.
        assertTrue(("logView" to ShowTimePickerFragment::class.java.name) in calls)
    }

    @Test
    fun eachKindOfEventReachesTheListenerUnderItsOwnName() {
        val calls = trackerCalls {
            EventTracker.trackAction("a"); EventTracker.trackCustom("b"); EventTracker.trackSignup("c")
            EventTracker.trackShare("d"); EventTracker.trackSearch("e"); EventTracker.trackCrash("f")
        }
        // An exact list: each track method reaches the listener once, in call order, under its own
        // name and with its argument unchanged.
        assertEquals(listOf("logAction" to "a", "logCustom" to "b", "logSignup" to "c", "logShare" to "d", "logSearch" to "e", "logCrash" to "f"), calls)
    }
}
