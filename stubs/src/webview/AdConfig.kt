// Stand-in for AgentWeb (JitPack only, not served by the registry), under the name the code imports: builds an
// Android WebView into the given parent (with a thin progress bar as the default indicator), sets the clients and
// JavaScript objects on it, loads or POSTs a URL, forwards the page's lifecycle and goes back in its history.
package webview

import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment

class AdConfig private constructor(private val webView: WebView, strict: Boolean) {
    val jsObjects = JsObjects(webView, strict)
    val webLifecycle = WebLifecycle(webView)
    val webCreator = WebCreator(webView)

    /** Goes back in the page's history; false when there is nothing to go back to. */
    fun back(): Boolean = webView.canGoBack().also { if (it) webView.goBack() }

    /** AgentWeb's back() under the name the code gives it (its caller asks it on the back key). */
    fun isReady(): Boolean = back()

    enum class SecurityType { DEFAULT_CHECK, STRICT_CHECK }

    class Builder internal constructor(private val fragment: Fragment) {
        private var parent: ViewGroup? = null
        private var layoutParams: ViewGroup.LayoutParams? = null
        private var indicator = false
        private var chromeClient: BaseWebChromeClient? = null
        private var viewClient: BaseWebViewClient? = null
        private var errorClient: BaseErrorClient? = null
        private var security = SecurityType.DEFAULT_CHECK
        private val js = LinkedHashMap<String, Any>()

        fun setParent(parent: ViewGroup, layoutParams: ViewGroup.LayoutParams) = apply {
            this.parent = parent
            this.layoutParams = layoutParams
        }

        fun defaults() = apply { indicator = true }
        fun setWebChromeClient(client: BaseWebChromeClient) = apply { chromeClient = client }
        fun setWebViewClient(client: BaseWebViewClient) = apply { viewClient = client }
        fun setErrorClient(client: BaseErrorClient) = apply { errorClient = client }
        fun setSecurityType(type: SecurityType) = apply { security = type }
        fun addJavascriptInterface(name: String, obj: Any) = apply { js[name] = obj }

        fun build(): Prepared {
            val context = fragment.requireActivity()
            val webView = WebView(context)
            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true
            val frame = FrameLayout(context)
            frame.addView(webView, FrameLayout.LayoutParams(-1, -1))
            val chrome = chromeClient ?: BaseWebChromeClient()
            if (indicator) {
                val bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
                val height = (3 * context.resources.displayMetrics.density).toInt()
                frame.addView(bar, FrameLayout.LayoutParams(-1, height, Gravity.TOP))
                chrome.indicator = bar
            }
            webView.webChromeClient = chrome
            webView.webViewClient = (viewClient ?: BaseWebViewClient()).also { it.errorClient = errorClient }
            parent?.addView(frame, layoutParams ?: ViewGroup.LayoutParams(-1, -1))
            val web = AdConfig(webView, security == SecurityType.STRICT_CHECK)
            js.forEach { (name, obj) -> web.jsObjects.put(name, obj) }
            return Prepared(web)
        }
    }

    class Prepared internal constructor(private val web: AdConfig) {
        /** The WebView is set up by build(): nothing is left to prepare. */
        fun ready() = this

        fun load(url: String?): AdConfig = web.also { if (url != null) it.webView.loadUrl(url) }

        fun load(url: String?, postData: ByteArray): AdConfig = web.also { if (url != null) it.webView.postUrl(url, postData) }
    }

    /** The page's JavaScript objects; with STRICT_CHECK only objects that expose @JavascriptInterface methods. */
    class JsObjects internal constructor(private val webView: WebView, private val strict: Boolean) {
        fun put(name: String, obj: Any): JsObjects = apply {
            if (strict && obj.javaClass.methods.none { it.isAnnotationPresent(JavascriptInterface::class.java) }) {
                Log.w("AdConfig", "$name: no @JavascriptInterface method, not added")
            } else {
                webView.addJavascriptInterface(obj, name)
            }
        }
    }

    class WebLifecycle internal constructor(private val webView: WebView) {
        fun onPause() = webView.onPause()
        fun onResume() = webView.onResume()
        fun onDestroy() {
            val frame = webView.parent as? ViewGroup
            (frame?.parent as? ViewGroup)?.removeView(frame)
            webView.stopLoading()
            webView.destroy()
        }
    }

    class WebCreator internal constructor(val webView: WebView)

    companion object {
        @JvmStatic
        fun from(fragment: Fragment) = Builder(fragment)
    }
}
