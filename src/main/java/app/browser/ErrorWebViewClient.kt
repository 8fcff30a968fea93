/*
 * Replaces the base class's load-error callback with an empty body, so failures trigger no action
 * here.
 */
package app.browser

import webview.BaseErrorClient

import android.webkit.WebView

class ErrorWebViewClient : BaseErrorClient() {

    override fun onLoadError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        // Load errors are ignored.
    }

}
