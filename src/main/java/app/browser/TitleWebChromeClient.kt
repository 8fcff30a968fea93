/*
 * Forwards each received page title to the optional listener after the base class has handled it.
 */
package app.browser

import webview.BaseWebChromeClient

import android.webkit.WebView

class TitleWebChromeClient(
    val webPageListener: WebPageListener? = null
) : BaseWebChromeClient() {
    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        webPageListener?.onTitleReceived(title)
    }
}
