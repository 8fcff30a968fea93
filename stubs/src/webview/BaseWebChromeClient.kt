// Stand-in for AgentWeb's WebChromeClient base (JitPack only, not served by the registry), under the name the
// code imports: an Android WebChromeClient that also drives the default progress indicator.
package webview

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar

open class BaseWebChromeClient : WebChromeClient() {
    internal var indicator: ProgressBar? = null

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        indicator?.apply {
            progress = newProgress
            visibility = if (newProgress < 100) View.VISIBLE else View.GONE
        }
    }
}
