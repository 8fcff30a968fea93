/*
 * Hosts a web page in the fragment's container through an AdConfig built in setupViews. That setup
 * installs WebFileChooserClient, a page client given the transparency argument, an error client
 * and the UserInfoBridge for scripts. Every other member checks first that agentWeb is
 * initialized, since it exists only after setupViews; calls made earlier are dropped instead of
 * failing. Pause, resume and destroy go to the web lifecycle after the base class has handled
 * them.
 */
package WelteTec

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import app.browser.ErrorWebViewClient
import app.browser.PageWebViewClient
import app.browser.WebPageListener
import ad.detail.keys.StringDecoder
import webview.AdConfig

// The page with the JS user-info bridge and the file input: app.browser.WebPageFragment with its own web set-up
open class WebPageFragment : app.browser.WebPageFragment() {
    lateinit var agentWeb: AdConfig
    override fun shouldTrackScreen() = false

    // 供外部传递给 JS 的数据
    fun setJsParam(key: String, value: Any) {
        if (this::agentWeb.isInitialized) {
            agentWeb.jsObjects.put(key, value)
        }
    }
    fun isWebReady(): Boolean {
        return this::agentWeb.isInitialized && agentWeb.isReady()
    }

    override fun getScreenName(): String {
        return StringDecoder.decode("", "")
    }

    fun setWebPageListener(webPageListener: WebPageListener) {
        this.listener = webPageListener
    }

    @CallSuper
    override fun setupViews() {
        // A missing arguments bundle or missing key gives 0, which is passed to PageWebViewClient
        // as its transparency value.
        val transparent = arguments?.getInt(StringDecoder.decode("", "")) ?: 0
        val builder = AdConfig.from(this)
            .setParent(
                binding.webContainer, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            ).defaults()
            .setWebChromeClient(WebFileChooserClient(this, requireActivity()))
            .setWebViewClient(PageWebViewClient(transparent, this))
            .setErrorClient(ErrorWebViewClient())
            .setSecurityType(AdConfig.SecurityType.STRICT_CHECK)
        // The bridge is added on the builder before build(), ready() and load() are chained, so it
        // is registered before the page address is loaded.
        builder.addJavascriptInterface(StringDecoder.decode("", ""), UserInfoBridge())
        val agentWeb = builder
            .build()
            .ready()
            .load(StringDecoder.decode("", ""))

        this.agentWeb = agentWeb
    }

    override fun onDestroy() {
        super.onDestroy()
        if (this::agentWeb.isInitialized) {
            agentWeb.webLifecycle.onDestroy()
        }
    }

    override fun onPause() {
        super.onPause()
        if (this::agentWeb.isInitialized) {
            agentWeb.webLifecycle.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (this::agentWeb.isInitialized) {
            agentWeb.webLifecycle.onResume()
        }
    }
}
