/*
 * Routes WebView navigation. Page start and finish events go to the optional listener after the
 * base class handles them, and certificate errors cancel the load. Each URL request is reloaded in
 * place, swallowed, or handed to another app through an intent, depending on its prefix, whether a
 * link was touched, and loadModel. Exceptions from starting another app's activity are reported to
 * the listener.
 */
package app.browser

import webview.BaseWebViewClient

import app.placeholder.AppLogger as AppLog
import ad.detail.keys.StringDecoder

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView

/**
 * loadModel is compared against the WebConstants mode values. A value matching none of them sends
 * touched links to the base handler at the end of shouldOverrideUrlLoading.
 */
class PageWebViewClient(
    val loadModel: Int,
    val webPageListener: WebPageListener? = null
) : BaseWebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        webPageListener?.onPageFinished(url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        webPageListener?.onPageStarted(url)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // Pages with invalid certificates are not loaded.
        handler?.cancel()
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url != null && view != null) {
            // URLs with this decoded prefix are handled inside the WebView, and all other URLs
            // take the intent branch in the else below.
            if (url.startsWith(StringDecoder.lookupKey("", ""))) {
                val hitTestResult = view.hitTestResult
                // UNKNOWN_TYPE means the hit test found nothing under the last touch, so the URL
                // loads in place whatever loadModel says.
                if (hitTestResult.type == WebView.HitTestResult.UNKNOWN_TYPE) {
                    AppLog.logger.tag(StringDecoder.lookupKey("", "")).debug(StringDecoder.lookupKey("", "") + url)
                    view.loadUrl(url)
                    return true
                } else {
                    AppLog.logger.tag(StringDecoder.lookupKey("", "")).info(StringDecoder.lookupKey("", "") + hitTestResult.type)
                    when (loadModel) {
                        WebConstants.modeLoad -> {
                            AppLog.logger.tag(StringDecoder.lookupKey("", "")).info(StringDecoder.lookupKey("", "") + url)
                            view.loadUrl(url)
                            return true
                        }
                        WebConstants.modeBlock -> {
                            AppLog.logger.tag(StringDecoder.lookupKey("", "")).debug(StringDecoder.lookupKey("", "") + url)
                            return true
                        }
                        WebConstants.modeOpenExternal -> {
                            AppLog.logger.tag(StringDecoder.lookupKey("", "")).debug(StringDecoder.lookupKey("", "") + url)
                            val intent = Intent(StringDecoder.lookupKey("", "")).apply {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                data = Uri.parse(url)
                            }
                            // If no activity resolves, nothing is returned here, so control falls
                            // through to the base handler.
                            if (intent.resolveActivity(view.context.packageManager) != null) {
                                view.context.startActivity(intent)
                                return true
                            }
                        }
                    }
                }
            } else {
                val uri = Uri.parse(url)
                AppLog.logger.tag(StringDecoder.lookupKey("", "")).debug(StringDecoder.lookupKey("", ""), uri.toString())
                val intent = Intent(StringDecoder.lookupKey("", ""), uri)
                // A launch failure is reported to the listener, but true is still returned, so the
                // WebView does not load the URL either.
                if (intent.resolveActivity(view.context.packageManager) != null) {
                    try {
                        view.context.startActivity(intent)
                    } catch (e: Exception) {
                        webPageListener?.onError(e)
                    }
                    return true
                }
            }
        }
        // Reached when view or url is null, when no activity resolves, or when loadModel matches
        // no mode.
        AppLog.logger.tag(StringDecoder.lookupKey("", "")).debug(StringDecoder.lookupKey("", "") + url)
        return super.shouldOverrideUrlLoading(view, url)
    }


}
