// Stand-in for AgentWeb's error UI controller (JitPack only, not served by the registry), under the name the code
// imports: told of each main-frame load error of the page.
package webview

import android.webkit.WebView

abstract class BaseErrorClient {
    abstract fun onLoadError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?)
}
