/*
 * Runs the app on the JVM under Robolectric: main runs StartSession through JUnit. The session
 * starts a local server, hands in the ad strategy, sets up the content providers and the network
 * state, launches the launcher activity, and then applies one text action at a time. StartSession
 * keeps its own back stack of activity controllers and one controller per running service. After
 * each action, settle() advances the main looper, launches the activities and services the app
 * asked for, tears down finishing activities and resumes the top one; report() then prints the
 * screen state and saves a PNG.
 */
package start

import ad.config.AdConfig
import ad.config.AdInfo2
import ad.config.AdSlot2
import ad.config.ParallelConfig
import ads.scheduling.StrategyManager
import android.app.Activity
import android.app.Application
import android.app.Service
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ShortcutManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.startup.InitializationProvider
import androidx.viewpager2.widget.ViewPager2
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The app's start on this machine: Robolectric is its host. Starts the stand-in server, the Application and the
 * manifest's launcher activity, then takes the user's actions, one a line, from the file given as first argument
 * or from standard input:
 *   tap <id>|"<text>"    type <id> <text>    back    wait <seconds>    tab <index>
 *   open <activity class> [key=value ...]   (for screens that nothing in the app opens)
 *   slot <id> <platform> <code id>           (an actions file's first lines: the slot's ad on that platform)
 * After each action it prints the foreground activity, the dialogs shown, toasts and the texts of the visible
 * views, and saves a screenshot PNG in target/screens/.
 */
fun main(args: Array<String>) {
    args.firstOrNull()?.let { System.setProperty("start.actions", it) } // the session runs in Robolectric's class loader
    // JUnitCore runs the single test, session(); each failure's trace is printed, and the exit
    // code is 1 when any test failed.
    val result = JUnitCore().run(StartSession::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartSession {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Activity controllers in launch order: the last one is the foreground activity, and finish()
     * removes entries.
     */
    private val stack = ArrayList<ActivityController<out Activity>>()
    /**
     * One controller per service class, so a second start of the same service reuses that
     * controller and only sends another start command.
     */
    private val services = HashMap<Class<out Service>, ServiceController<out Service>>()
    /**
     * Raised before each start command, so start ids are distinct and count up from 1.
     */
    private var startId = 0
    /**
     * Counts the reports; each screenshot name begins with this number, zero-padded to two digits.
     */
    private var step = 0
    /**
     * The wrapper this session installed as the default handler, kept so it is not wrapped again.
     */
    private var crashWatch: Thread.UncaughtExceptionHandler? = null
    /**
     * Deleted and recreated on each run, so the folder only holds this session's screenshots.
     */
    private val screens = File("target/screens").apply { deleteRecursively(); mkdirs() }

    @Test
    fun session() {
        val server = server.StandInServer().start()
        // The app's request base points at this server before any app code runs.
        http.RequestBuilder.baseUrl = server.url
        println("stand-in server at ${server.url}")
        // A file named in the system property is read whole; without one, lines are read lazily
        // from standard input as they arrive.
        val file = System.getProperty("start.actions")?.let { File(it).readLines() }
        val actions = (file?.asSequence() ?: System.`in`.bufferedReader().lineSequence())
            .map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
        // an actions file's first lines may put slots on another platform: `slot <id> <platform> <code id>`
        val setup = if (file != null) actions.takeWhile { it.startsWith("slot ") }.toList() else emptyList()
        // Each slot line is split into at most four words, so `slot 1020 2 abc` maps slot 1020 to
        // platform 2 with code id abc, and a non-numeric id or platform throws and ends the
        // session. Only a file is scanned for slot lines, because the standard-input sequence can
        // be iterated just once.
        val placed = setup.associate { line -> line.split(Regex("\\s+"), limit = 4).let { it[1].toInt() to (it[2].toInt() to it[3]) } }
        // The ad strategy as the app holds it once parsed: no JSON can carry one (its keys are hidden),
        // so the start hands it in. Platforms 2 GDT, 3 Baidu, 5 Kuaishou, 1001 Pangle, 1002 TopOn; the screens' slots on
        // Pangle with the model each shows: splash 100, banner 600, feed 400, full-screen video 300, reward video 500.
        StrategyManager.instance.prefConfig = AdConfig(
            mapOf(2 to "gdt-app", 3 to "bd-app", 5 to "ks-app", 1001 to "pangle-app", 1002 to "topon-app"), listOf(2, 3, 5, 1001, 1002),
            listOf(1010 to 100, 1011 to 100, 1012 to 100, 1013 to 100, 1020 to 600, 1021 to 300, 1023 to 300, 1030 to 300,
                1040 to 600, 1041 to 400, 2000 to 500, 2001 to 300, 2002 to 500, 2003 to 500).map { (slot, model) ->
                val (platform, code) = placed[slot] ?: (1001 to "pangle-$slot")
                // Each slot gets one parallel group with a single ad: the platform and code id
                // from its slot line, or otherwise platform 1001 with a code id built from the
                // slot number. For example, slot 2000 with no slot line gets model 500.
                AdSlot2(slot, "slot-$slot", 1, 5000, null, ParallelConfig(1, 3000, listOf(AdInfo2(platform, code, "$model", 0, 1))), null)
            })
        // Robolectric starts no providers: androidx.startup's (ProcessLifecycleOwner) and the app's are set up here
        Robolectric.setupContentProvider(InitializationProvider::class.java, app.packageName + ".androidx-startup")
        Robolectric.setupContentProvider(provider.InitProvider::class.java, app.packageName + ".initprovider")
        // the device is online
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // Gives the active network the INTERNET capability, so connectivity checks made through
        // ConnectivityManager see a connected device.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no launcher activity in the manifest")
        launch(launch)
        // One second of looper time lets the launcher's start-up work, and any activity it opens,
        // settle before the first report.
        settle(1.0)
        report("start")
        // Slot lines were used as setup and are skipped here; a failing action is printed instead
        // of ending the session, and each action gets half a second to settle before its report.
        actions.drop(setup.size).forEach { line ->
            println("> $line")
            runCatching { act(line) }.onFailure { println("! ${where(it)}") }
            settle(0.5)
            report(line)
        }
    }

    private fun act(line: String) {
        // A word is either a quoted run or a run without whitespace, with the quotes stripped: tap
        // "Start now" gives [tap, Start now]. Blank lines never reach this point, so words[0]
        // always exists; a missing second word throws, and the caller prints it.
        val words = Regex("\"[^\"]*\"|\\S+").findAll(line).map { it.value.trim('"') }.toList()
        when (words[0]) {
            // as a touch: the view, else the nearest clickable one that holds it (a list row around its text); a disabled one takes none
            "tap" -> find(words[1])?.let { v -> (generateSequence(v) { it.parent as? View }.firstOrNull { it.isClickable } ?: v).let { if (it.isEnabled) it.performClick() else println("! ${words[1]} is disabled") } }
                ?: println("! no view ${words[1]}")
            "type" -> (find(words[1]) as? EditText)?.setText(words.drop(2).joinToString(" ")) ?: println("! no field ${words[1]}")
            "back" -> back()
            "wait" -> settle(words[1].toDouble())
            "tab" -> views(top()).filterIsInstance<ViewPager2>().firstOrNull()?.setCurrentItem(words[1].toInt(), false)
                ?: println("! no tabs")
            "open" -> launch(Intent(app, Class.forName(words[1])).apply {
                // Each extra is key=value, put as a Boolean for true or false, as an Int when it
                // parses (days=7 puts Int 7), and as a String otherwise; a word without = throws
                // on destructuring.
                words.drop(2).forEach { kv ->
                    val (k, v) = kv.split("=", limit = 2)
                    when {
                        v == "true" || v == "false" -> putExtra(k, v.toBoolean())
                        v.toIntOrNull() != null -> putExtra(k, v.toInt())
                        else -> putExtra(k, v)
                    }
                }
            })
            else -> println("! unknown action ${words[0]}")
        }
    }

    /**
     * The intent must name a component or the !! throws. The current top is paused and stopped
     * before the new activity is built and fully set up.
     */
    private fun launch(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // With CLEAR_TASK, every stacked activity is finished, newest first, before the new one is
        // built.
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) stack.reversed().forEach { finish(it) }
        stack.lastOrNull()?.pause()?.stop()
        stack += Robolectric.buildActivity(cls, intent).setup()
    }

    private fun finish(c: ActivityController<out Activity>) {
        // Errors from the lifecycle calls are swallowed, so the controller still leaves the stack.
        runCatching { c.pause().stop().destroy() }
        stack.remove(c)
    }

    /** Runs the main looper for the given time while background threads work, starting what the app starts. */
    private fun settle(seconds: Double) {
        val looper = shadowOf(Looper.getMainLooper())
        // Ten rounds per second of looper time, with at least one: 0.5 s gives 5 rounds, and 0.05
        // s gives 1.
        repeat(maxOf(1, (seconds * 10).toInt())) {
            looper.idleFor(Duration.ofMillis(100))
            // The real sleep gives background threads time to post their results, which the
            // following idle then runs.
            Thread.sleep(20)
            looper.idle()
            val shadowApp = shadowOf(app)
            while (true) {
                // Drains every activity start the app recorded this round; an intent without a
                // component is first resolved against the activities the package manager knows.
                val next = shadowApp.nextStartedActivity ?: break
                if (next.component == null) app.packageManager.resolveActivity(next, 0)?.activityInfo?.let { next.setClassName(it.packageName, it.name) }
                // An intent that still has no component after resolving is printed and dropped,
                // and a launch that throws is printed without stopping the loop.
                if (next.component == null) println("  (intent for another app: ${next.action} ${next.data ?: ""})")
                else runCatching { launch(next) }.onFailure { println("! ${next.component!!.className} crashed on start: ${where(it)}") }
            }
            while (true) {
                // A service start that throws is printed, and the loop moves on to the next
                // recorded start.
                val svc = shadowApp.nextStartedService ?: break
                val cls = Class.forName(svc.component!!.className).asSubclass(Service::class.java)
                runCatching {
                    val running = services[cls] ?: Robolectric.buildService(cls, svc).create().also { services[cls] = it }
                    running.withIntent(svc).startCommand(0, ++startId)
                    println("  service started: ${cls.name}")
                }.onFailure { println("! ${cls.name} crashed on start: ${where(it)}") }
            }
            // Activities that called finish are torn down and removed, which can leave an earlier
            // activity on top.
            stack.filter { it.get().isFinishing }.forEach { finish(it) }
            // Called every round because the app may install its own default handler at any time.
            watchCrashes()
            // The activity left on top is started and resumed again when it is not resumed. A
            // non-FragmentActivity always reports RESUMED, so it is never restarted here.
            stack.lastOrNull()?.let { if (!it.get().isFinishing && it.get().lifecycleState() != "RESUMED") it.start().resume() }
        }
    }

    /** Prints an uncaught exception before the app's crash handler (Bugly, put in at start-up) gets it and ends the process. */
    private fun watchCrashes() {
        // Nothing to wrap while no default handler is set.
        val handler = Thread.getDefaultUncaughtExceptionHandler() ?: return
        // Keeps the watcher from wrapping itself on later rounds.
        if (handler === crashWatch) return
        crashWatch = Thread.UncaughtExceptionHandler { t, e ->
            println("! crash in ${t.name}: ${where(e)} (the app's crash handler ends the process)")
            // The previous handler still runs after the print, so the app's own crash handling is
            // unchanged.
            handler.uncaughtException(t, e)
        }
        Thread.setDefaultUncaughtExceptionHandler(crashWatch)
    }

    /**
     * Points at the first stack frame outside the language, platform, library and test runtime
     * packages; when there is none, the text ends in "at null".
     */
    private fun where(e: Throwable) = "$e at " + e.stackTrace.firstOrNull { f ->
        listOf("kotlin", "java", "android.", "androidx.", "org.robolectric", "jdk.", "sun.").none { f.className.startsWith(it) } }

    private fun Activity.lifecycleState() = (this as? FragmentActivity)?.lifecycle?.currentState?.name ?: "RESUMED"

    private fun back() {
        // A shown dialog gets back first; with no dialog, the top activity gets it, through its
        // back dispatcher when it has one.
        val dialog = shownDialogs().lastOrNull()
        if (dialog != null) dialog.dialog?.onBackPressed() else top()?.onBackPressedDispatcherCompat()
    }

    private fun Activity.onBackPressedDispatcherCompat() {
        if (this is androidx.activity.ComponentActivity) onBackPressedDispatcher.onBackPressed() else onBackPressed()
    }

    private fun top(): Activity? = stack.lastOrNull()?.get()

    /** Root views of every window, bottom to top (activities, dialogs, popups). */
    private fun windows(): List<View> = WindowManagerGlobal.getInstance().viewRootNames
        .mapNotNull { WindowManagerGlobal.getInstance().getRootView(it) }.filter { it.isShown }
        .sortedBy { (it.layoutParams as? WindowManager.LayoutParams)?.type ?: 0 }

    /**
     * Collects shown views depth-first, each parent before its children, and a hidden view cuts
     * off its whole subtree. An Activity starts from its decor view, and any other non-View input
     * gives an empty list.
     */
    private fun views(root: Any?): List<View> {
        val start = when (root) { is Activity -> root.window.decorView; is View -> root; else -> return emptyList() }
        val out = ArrayList<View>()
        fun walk(v: View) {
            if (!v.isShown) return
            out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(start)
        return out
    }

    private fun find(key: String): View? {
        // An all-digit key is never looked up as a resource name; any other key is tried as an id
        // name, where 0 means no such id.
        val id = if (key.all { it.isDigit() }) 0 else app.resources.getIdentifier(key, "id", app.packageName)
        // Windows are searched from the top down, and within one window an id match wins over a
        // text match.
        for (w in windows().reversed()) {
            val all = views(w)
            (if (id != 0) all.firstOrNull { it.id == id } else null)?.let { return it }
            all.filterIsInstance<TextView>().lastOrNull { it.text?.toString() == key }?.let { return it } // the topmost, as a touch
        }
        return null
    }

    private fun shownDialogs(): List<DialogFragment> {
        // Walks child fragment managers as well, so a dialog opened from a nested fragment is
        // found; only dialogs that are showing are returned.
        fun dialogs(fs: List<Fragment>): List<DialogFragment> = fs.flatMap {
            (if (it is DialogFragment && it.dialog?.isShowing == true) listOf(it) else emptyList()) +
                dialogs(it.childFragmentManager.fragments)
        }
        return stack.map { it.get() }.filterIsInstance<FragmentActivity>().flatMap { dialogs(it.supportFragmentManager.fragments) }
    }

    /**
     * Only ids in the 0x7f range, the app's own resources, get an entry name; framework and
     * generated ids give null.
     */
    private fun idName(v: View) = if (v.id ushr 24 == 0x7f) runCatching { app.resources.getResourceEntryName(v.id) }.getOrNull() else null

    private fun report(action: String) {
        // Prints the activity and stack, the dialogs, the latest toast, notifications, dynamic
        // shortcuts and every visible text or named clickable view, then saves the screenshot.
        step++
        println("  activity: ${top()?.javaClass?.name ?: "(none)"}   stack: ${stack.map { it.get().javaClass.simpleName }}")
        shownDialogs().forEach { println("  dialog: ${it.javaClass.name}") }
        ShadowToast.getLatestToast()?.let { println("  toast: ${ShadowToast.getTextOfLatestToast()}") }
        // Resetting keeps the same toast from being printed again in the next report.
        ShadowToast.reset()
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.forEach {
            println("  notification: ${it.channelId}" + if (it.flags and Notification.FLAG_ONGOING_EVENT != 0) " (ongoing)" else "")
        }
        app.getSystemService(ShortcutManager::class.java)!!.dynamicShortcuts.forEach { println("  shortcut: ${it.id}") }
        for (w in windows()) for (v in views(w)) {
            val name = idName(v)
            val text = (v as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
            if (text != null) println("  [${name ?: v.javaClass.simpleName}] $text")
            else if (name != null && v.isClickable) println("  [$name] (${v.javaClass.simpleName})")
        }
        // After step 3, the action tap "Start now" becomes 03-tap_Start_now_: each run of other
        // characters becomes one underscore, and the name is cut to 40 characters.
        screenshot(String.format("%02d-%s", step, action.replace(Regex("[^A-Za-z0-9]+"), "_").take(40)))
    }

    private fun screenshot(name: String) {
        val wins = windows()
        // The lowest window sets the image size, and with no shown window no screenshot is taken.
        val base = wins.firstOrNull() ?: return
        // A window that has not been laid out still gives a 1×1 image.
        val w = maxOf(base.width, 1)
        val h = maxOf(base.height, 1)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        // Windows are drawn bottom to top at their screen positions, so dialogs cover the
        // activity, and a window that fails to draw is skipped.
        for (v in wins) {
            val loc = IntArray(2).also { v.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(loc[0].toFloat(), loc[1].toFloat())
            runCatching { v.draw(canvas) }
            canvas.restore()
        }
        // The quality argument of 100 has no effect for PNG, which is lossless.
        File(screens, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
