/*
 * Exercises the app's web pieces under Robolectric: the notice page's JavaScript bridge, the file
 * chooser that goes through the picture selector, and the SSL error handling of PageWebViewClient.
 * The file tests open the chooser and then drive the selector's shared result listener directly,
 * playing either a pick or a cancel and recording what reaches the page's callback.
 */
package app.browser

import ad.detail.keys.HostActivity
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import app.envcheck.AdFreeStatus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.ReflectionHelpers
import provider.InitProvider
import WelteTec.UserInfoBridge
import WelteTec.WebFileChooserClient
import android.net.Uri
import android.os.SystemClock
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import WelteTec.WebPageFragment as NoticePageFragment

@RunWith(RobolectricTestRunner::class)
class BrowserTest {

    @Before
    fun start() {
        // The init provider has to be set up before any app object reads its state.
        Robolectric.setupContentProvider(InitProvider::class.java)
        // the selector's last tap time outlives the test's clock: none yet
        ReflectionHelpers.setStaticField(DoubleUtils::class.java, "lastClickTime", 0L)
    }

    /**
     * Depth-first search that returns the view itself if it is a WebView, otherwise the first
     * WebView found among its children in order, and null for a leaf view that is not a WebView.
     */
    private fun View.webView(): WebView? = this as? WebView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.webView() }

    /**
     * The !! makes a page without a WebView fail at this point, before any shadow lookup is
     * attempted.
     */
    private fun Activity.webView() = window.decorView.webView()!!

    @Test
    fun theNoticePageBridgeHandsTheUserInfoToItsScript() {
        AdFreeStatus.markAdFree("market")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow creates the fragment's view at once, so its WebView and bridge exist before
        // the lookup below.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, NoticePageFragment()).commitNow()

        val bridge = shadowOf(activity.webView()).getJavascriptInterface("") as UserInfoBridge
        val info = JSONObject(bridge.getUserInfo())
        // Every value of the JSON, in key order, must form exactly the list [app_name]: one key
        // whose string is the app's name, and no other keys.
        assertEquals(listOf(activity.getString(app.R.string.app_name)), info.keys().asSequence().map { info.getString(it) }.toList())
    }

    @Test
    fun theFileInputOpensThePictureSelectorAndHandsThePickedPathToThePage() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var picked: Array<Uri>? = null
        SystemClock.setCurrentTimeMillis(SystemClock.elapsedRealtime() + 1000) // the selector ignores taps in its first 600 ms
        // Only the value callback is given; the WebView and chooser params are null, so the
        // chooser runs without reading them.
        WebFileChooserClient(null, activity).onShowFileChooser(null, { picked = it }, null)

        // The started activity has to be the selector's supporter activity.
        assertEquals(PictureSelectorSupporterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // Calling onResult on the shared config plays the user's pick: the LocalMedia path
        // "/sdcard/a.png" comes back to the page as Uri.parse of the same string.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { path = "/sdcard/a.png" }))
        assertEquals(listOf(Uri.parse("/sdcard/a.png")), picked?.toList())
    }

    // a cancelled picker answers the page (with no file), so its file input can be used again
    @Test
    fun aCancelledPickerAnswersThePageWithNoFile() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val answers = mutableListOf<Array<Uri>?>()
        SystemClock.setCurrentTimeMillis(SystemClock.elapsedRealtime() + 1000)
        // Each answer is appended, so the list records how many answers were given and what each
        // one was.
        WebFileChooserClient(null, activity).onShowFileChooser(null, { answers += it }, null)

        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onCancel()
        // listOf(null) means exactly one answer, and that answer is null: a second answer or a
        // non-null array fails the check.
        assertEquals(listOf(null), answers)
    }

    @Test
    fun aBadCertificateIsCancelled() {
        // SslErrorHandler has no public constructor, so ReflectionHelpers builds one whose shadow
        // records cancel().
        val handler = ReflectionHelpers.callConstructor(SslErrorHandler::class.java)
        // The view and the error are both null, so the cancel has to be reached without reading
        // either of them.
        PageWebViewClient(WebConstants.modeLoad).onReceivedSslError(null, handler, null)
        assertTrue(shadowOf(handler).wasCancelCalled())
    }
}
