// Stand-in for AgentWeb's WebViewClient base (JitPack only, not served by the registry), under the name the code
// imports: an Android WebViewClient that also hands main-frame load errors to the builder's error client.
package webview

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

open class BaseWebViewClient : WebViewClient() {
    internal var errorClient: BaseErrorClient? = null

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        if (request?.isForMainFrame == true) {
            errorClient?.onLoadError(view, error?.errorCode ?: 0, error?.description?.toString(), request.url?.toString())
        }
    }
}
