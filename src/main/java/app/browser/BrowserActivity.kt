/*
 * Opens a URL in a WebPageFragment inside this screen and can also show an ad. start packs the
 * URL, a boolean, an optional byte array and an int mode into the Intent, and setupView reads them
 * back to build the fragment, with the boolean deciding whether an ad is requested. The activity
 * listens to the fragment's page events: titles go to the title bar, and the hint shown in
 * setupView is dismissed when a page finishes.
 */
package app.browser

import app.ads.load.AdLoadListener
import app.ads.load.AdSlotManager
import app.bmi.AdAnalytics
import app.ads.interstitial.AppResources
import app.ads.interstitial.BaseHintActivity
import app.ads.interstitial.StringViewModel
import databinding.BrowserBinding
import ObroNo.AdFlyweight
import app.browser.WebPageListener as PageEventListener
import ad.detail.keys.StringDecoder
import app.placeholder.AppLogger as Logger
import EvteLin.ToastHelper
import app.view.WindowUtils

import android.content.Context
import android.content.Intent

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

class BrowserActivity : BaseHintActivity(), PageEventListener {

    /**
     * Created on first access and returned by the binding property, so every use shares one
     * inflated layout.
     */
    private val browserBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BrowserBinding.inflate(layoutInflater) }
    private val viewModel: StringViewModel by viewModels()
    private var webFragment: WebPageFragment? = null

    companion object {
        @JvmStatic
        fun start(context: Context, url: String, needInternal: Boolean = false, signBytes: ByteArray? = null, loadModel: Int = WebConstants.modeLoad) = context.startActivity(
            Intent(context, BrowserActivity::class.java).apply {
                putExtra(StringDecoder.lookupKey("", ""), url)
                putExtra(StringDecoder.lookupKey("", ""), needInternal)
                putExtra(StringDecoder.lookupKey("", ""), signBytes)
                putExtra(StringDecoder.lookupKey("", ""), loadModel)
            }
        )
    }

    override fun setupView() {
        showHint(StringDecoder.lookupKey("", ""))

        // Push the title bar below the status bar
        (binding.titleBar.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, WindowUtils.getStatusBarHeight(this), 0, 0)
        WindowUtils.setStatusBar(this, -1, true)
        binding.titleBar.refresh()
        val transaction = supportFragmentManager.beginTransaction()
        // A missing URL extra becomes an empty string rather than null.
        val url = intent.getStringExtra(StringDecoder.lookupKey("", "")).orEmpty()
        // Falls back to 0 when the int extra is absent; the byte array below stays null instead.
        val cookieFlag = intent.getIntExtra(StringDecoder.lookupKey("", ""), 0)
        val cookieData = intent.getByteArrayExtra(StringDecoder.lookupKey("", ""))
        webFragment = WebPageFragment.buildWebFragment(url, cookieFlag, cookieData).also { newFragment -> newFragment.setListener(this) }
        // The !! cannot fail here, because webFragment was assigned on the line above;
        // commitAllowingStateLoss does not throw if state was already saved.
        transaction.add(AppResources.ActivityIds.fragmentContainer, webFragment!!).commitAllowingStateLoss()
        Logger.log(StringDecoder.lookupKey("", "") + binding.titleBar.background)

        if (intent.getBooleanExtra(StringDecoder.lookupKey("", ""), false)) {
            // The request runs in lifecycleScope, so it is tied to this activity's lifecycle; a
            // timeout does nothing.
            AdSlotManager.instance().loadAd(1020, listener = object : AdLoadListener {
                override fun onAdLoaded(adFlyweight: AdFlyweight) {
                    adFlyweight.show(this@BrowserActivity, binding.layout, null)
                }

                override fun onAdTimeout() {
                }
            }, scope = lifecycleScope)
        }
    }

    override fun onBackPressed() {
        // A null fragment gives null != true, so default back handling runs; a true result
        // consumes the press.
        if (webFragment?.isWebControllerReady() != true) super.onBackPressed()
    }

    override val binding: BrowserBinding get() {
        return browserBinding
    }

    override val presenter: StringViewModel get() {
        return viewModel
    }

    override fun onTitleReceived(title: String?) {
        binding.titleBar.setTitle(title)
    }

    override fun onPageStarted(url: String?) {

    }

    override fun onPageFinished(url: String?) {
        dismissHintDialog()
    }

    override fun getScreenName(): String {
        return StringDecoder.lookupKey("", "")
    }

    override fun onError(error: Exception) {
        AdAnalytics.track("", "", ToastHelper)
    }

    override val isTrackingEnabled: Boolean get() = false
}
