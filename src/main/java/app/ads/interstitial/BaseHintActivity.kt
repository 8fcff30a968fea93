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
import app.analytics.Analytics2
import JallaVo.MessageDialogFragment
import dialog.SecondaryDialogFragment
import ad.detail.keys.StringDecoder
import util.SecurityCheck
import extensions.activityInfoStyleFlag

// Base activity: screen tracking, orientation, status bar and dialog helpers
abstract class BaseHintActivity : AppCompatActivity() {

    abstract val screenName: String
    abstract val binding: ViewBinding
    abstract val presenter: StringViewModel

    abstract fun initViews()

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

    override fun onBackPressed() {
        super.onBackPressed()
        if (isTrackingEnabled) {
            Analytics2.trackScreenBack(screenName + StringDecoder.decode("", ""))
        }
    }

    open val shouldShowAgreement: Boolean
        get() = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isTrackingEnabled) {
            Analytics2.trackScreenCreate(screenName + StringDecoder.decode("", ""))
        }

        setContentView(binding.root)

        lockOrientation()

        if (SecurityCheck.isTampered()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        initViews()
    }

    public override fun onPause() {
        super.onPause()

        if (isTrackingEnabled) {
            Analytics2.trackScreenPause(screenName + StringDecoder.decode("", ""))
        }
    }

    public override fun onResume() {
        super.onResume()

        if (isTrackingEnabled) {
            Analytics2.trackScreenResume(screenName + StringDecoder.decode("", ""))
        }
    }

    val hintDialog: MessageDialogFragment by lazy { MessageDialogFragment() }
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
        hintDialog.setMessage(hintText)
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

    // Control status bar
    fun configureStatusBar(dark: Boolean = false, fitSys: Boolean = false) {
        WindowCompat.setDecorFitsSystemWindows(
            window, fitSys
        )
        window.statusBarColor = 0
        val insetsController: WindowInsetsControllerCompat? =
            WindowCompat.getInsetsController(window, window.decorView)
        insetsController?.show(WindowInsetsCompat.Type.statusBars())
        insetsController?.isAppearanceLightStatusBars =
            dark
    }
}
