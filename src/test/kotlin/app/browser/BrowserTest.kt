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
import WelteTec.WebPageFragment as NoticePageFragment

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [BrowserTest.PostingWebView::class])
class BrowserTest {

    // Robolectric's WebView keeps no POST: this one keeps the last
    @Implements(WebView::class)
    class PostingWebView : ShadowWebView() {
        var posted: Pair<String, ByteArray>? = null

        @Implementation
        protected fun postUrl(url: String, postData: ByteArray) {
            posted = url to postData
        }
    }

    @Before
    fun start() {
        Robolectric.setupContentProvider(InitProvider::class.java)
    }

    private fun View.webView(): WebView? = this as? WebView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.webView() }

    private fun Activity.webView() = window.decorView.webView()!!

    private fun browserStartedBy(activity: Activity) =
        Robolectric.buildActivity(BrowserActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()

    @Test
    fun opensTheUrlGivenAndBackFinishes() {
        val caller = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        BrowserActivity.start(caller, "http://127.0.0.1:8080/privacy")
        val browser = browserStartedBy(caller)

        assertEquals("http://127.0.0.1:8080/privacy", shadowOf(browser.webView()).lastLoadedUrl)
        browser.onBackPressed()
        assertTrue(browser.isFinishing)
    }

    @Test
    fun theNoticeFromTheMineTabPostsTheAdFreeStatus() {
        AdFreeStatus.markAdFree("market")
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        host.window.decorView.findViewById<View>(app.R.id.noticeButton)!!.performClick()

        val posted = Shadow.extract<PostingWebView>(browserStartedBy(host).webView()).posted!!
        assertEquals(host.getString(app.R.string.notice_url), posted.first)
        assertEquals("market", String(posted.second))
    }

    @Test
    fun theNoticePageBridgeHandsTheStatusAndTheUserTextToItsScript() {
        AdFreeStatus.markAdFree("market")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, NoticePageFragment()).commitNow()

        val bridge = shadowOf(activity.webView()).getJavascriptInterface("") as UserInfoBridge
        val info = JSONObject(bridge.getUserInfo())
        assertEquals(setOf("market", activity.getString(app.R.string.app_name)), info.keys().asSequence().map { info.getString(it) }.toSet())
    }

    @Test
    fun aBadCertificateIsCancelled() {
        val handler = ReflectionHelpers.callConstructor(SslErrorHandler::class.java)
        PageWebViewClient(WebConstants.modeLoad).onReceivedSslError(null, handler, null)
        assertTrue(shadowOf(handler).wasCancelCalled())
    }
}
