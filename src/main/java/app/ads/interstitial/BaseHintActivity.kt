/*
 * Serves as the base for screens: onCreate tracks the screen, picks a content view, locks
 * orientation and then runs each subclass hook in a fixed order, while onPause, onResume and back
 * presses send further tracking events when isTrackingEnabled holds. Three dialogs are created
 * lazily on first use, and each show is guarded by isAdded, so a repeat call while a dialog is
 * added does nothing. The loading and progress helpers map onto these dialogs.
 */
package app.ads.interstitial

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import app.analytics.EventTracker
import app.coinreward.LoadingDialogFragment as SecondaryDialogFragment
import JallaVo.MessageDialogFragment
import ad.detail.keys.StringDecoder
import EvteLin.TamperChecker
import extensions.activityInfoStyleFlag

// Base activity: screen tracking, orientation, status bar and dialog helpers
abstract class BaseHintActivity : AppCompatActivity() {

    /**
     * Used as the prefix of each tracking event, starting in onCreate before any hook runs, so it
     * must not depend on state the hooks set up.
     */
    abstract fun getScreenName(): String
    /**
     * Read by onCreate only when getLayoutId returns zero or less; in that case its root becomes
     * the content view.
     */
    abstract val binding: ViewBinding
    open val presenter: StringViewModel? get() = null

    // A screen fills the hook it names; all run once its content is set
    open fun initViews() {}
    open fun initView() {}
    open fun setupViews() {}
    open fun setupView() {}
    open fun startFlow() {}
    open fun setupContent() {}
    open fun addFragment() {}
    open fun addContentFragment() {}
    open fun setupPlayerUi() {}
    open fun loadFragment() {}
    open fun onBeforeInit() {}
    open fun onHintClosed() {}
    /**
     * Any positive id makes onCreate inflate that layout instead of binding.root; the default of
     * -1 keeps binding.root.
     */
    open fun getLayoutId(): Int = -1

    open val orientation: Int
        get() = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    private fun lockOrientation() {
        // On API 26 a translucent window keeps its orientation unset
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
            && activityInfoStyleFlag
        ) {
            return
        }
        requestedOrientation = orientation
    }

    open val isTrackingEnabled: Boolean
        get() = true

    /**
     * The back event is sent after super.onBackPressed, so it is still tracked when this press
     * finishes the activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (isTrackingEnabled) {
            EventTracker.trackScreenBack(getScreenName() + StringDecoder.decode("", ""))
        }
    }

    open val shouldShowAgreement: Boolean
        get() = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isTrackingEnabled) {
            EventTracker.trackScreenCreate(getScreenName() + StringDecoder.decode("", ""))
        }

        // Runs before any content view is set, so views are not there yet; all the other hooks run
        // after the content is set.
        onBeforeInit()
        if (getLayoutId() > 0) setContentView(getLayoutId()) else setContentView(binding.root)

        // Orientation is requested only after the content view is set.
        lockOrientation()

        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays whenever
        // isTampered() returns true.
        if (TamperChecker.isTampered()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        // Each hook runs once per onCreate, in this order, so a subclass that relies on setup done
        // in one hook must use a later hook.
        initViews(); initView(); setupViews(); setupView(); startFlow()
        setupContent(); addFragment(); addContentFragment(); setupPlayerUi(); loadFragment()
    }

    public override fun onPause() {
        super.onPause()

        if (isTrackingEnabled) {
            EventTracker.trackScreenPause(getScreenName() + StringDecoder.decode("", ""))
        }
    }

    public override fun onResume() {
        super.onResume()

        if (isTrackingEnabled) {
            EventTracker.trackScreenResume(getScreenName() + StringDecoder.decode("", ""))
        }
    }

    /**
     * Built on first access, and its dismiss listener calls onHintClosed so the screen can react
     * when the hint goes away.
     */
    val hintDialog: MessageDialogFragment by lazy { MessageDialogFragment().apply { dismissListener = ActivityReadyListener { onHintClosed() } } }
    val primaryDialog: BindingDialogFragment<*> by lazy { createDialogFragment() }
    val secondaryDialog: SecondaryDialogFragment by lazy { SecondaryDialogFragment() }

    fun dismissPrimaryDialog() {
        if (primaryDialog.isAdded) {
            primaryDialog.dismissAllowingStateLoss()
        }
    }

    fun dismissHintDialog() {
        if (hintDialog.isAdded && hintDialog.isAdded) hintDialog.dismissAllowingStateLoss()
    }

    fun showPrimaryDialog() {
        if (!primaryDialog.isAdded) {
            primaryDialog.show(
                this@BaseHintActivity.supportFragmentManager, StringDecoder.decode("", "")
            )
        }
    }

    fun showHintResource(hintTextRes: Int) {
        showHintResourceOn(hintTextRes, this@BaseHintActivity.supportFragmentManager)
    }

    fun showHintResourceOn(hintTextRes: Int, fragmentManager: FragmentManager) {
        showHintOn(getString(hintTextRes), fragmentManager)
    }

    fun showHint(hintText: String = "") {
        showHintOn(hintText, this@BaseHintActivity.supportFragmentManager)
    }

    fun showHintOn(hintText: String = "", fragmentManager: FragmentManager) {
        // The text is stored even when the dialog is already added; in that case no second show
        // happens.
        hintDialog.setHintText(hintText)
        fragmentManager.findFragmentByTag(StringDecoder.decode("", ""))

        if (!hintDialog.isAdded) {
            hintDialog.show(
                fragmentManager, StringDecoder.decode("", "")
            )
        }
    }

    fun showSecondaryDialog() {
        if (!secondaryDialog.isAdded) {
            secondaryDialog.show(
                this@BaseHintActivity.supportFragmentManager, StringDecoder.decode("", "")
            )
        }
    }

    fun showHintResource(hintTextRes: Int, fragmentManager: FragmentManager) = showHintResourceOn(hintTextRes, fragmentManager)

    fun showHintDialog(hintText: String = "", fragmentManager: FragmentManager = supportFragmentManager) = showHintOn(hintText, fragmentManager)

    // The hint goes and its text falls back to the default
    fun clearHintState() {
        hintDialog.setHintText("")
        dismissHintDialog()
    }

    // Loading is the primary dialog, or the hint dialog when it has a text to show
    fun showLoading(text: String? = null) = if (text == null) showPrimaryDialog() else showHint(text)

    /**
     * Closes both dialogs that showLoading can open, so callers need not know which branch was
     * taken; the secondary dialog is left alone.
     */
    fun hideLoading() {
        dismissPrimaryDialog()
        dismissHintDialog()
    }

    /**
     * Calls showLoading with no text, so it always opens the primary dialog.
     */
    fun showAdLoading() = showLoading()

    fun showProgress() = showSecondaryDialog()

    fun hideProgress() = secondaryDialog.dismissIfAdded()

    // Control status bar
    fun configureStatusBar(dark: Boolean = false, fitSys: Boolean = false) {
        WindowCompat.setDecorFitsSystemWindows(
            window, fitSys
        )
        // A zero colour is fully transparent, so when fitSys is false the content drawn under the
        // bar shows through.
        window.statusBarColor = 0
        val insetsController: WindowInsetsControllerCompat? =
            WindowCompat.getInsetsController(window, window.decorView)
        insetsController?.show(WindowInsetsCompat.Type.statusBars())
        // A light appearance gives dark icons, so passing dark = true suits a light background
        // behind the bar.
        insetsController?.isAppearanceLightStatusBars =
            dark
    }
}
