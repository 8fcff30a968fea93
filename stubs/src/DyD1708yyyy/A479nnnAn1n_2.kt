// Stand-in for AgentWeb (JitPack only, not served by the registry) under the obfuscated names the code imports
// (with = AnnnAn4459n, setAgentWebParent = Bbb6bB191bb, useDefaultIndicator = A1vv287vvvA(), set*Client,
// SecurityType = A518ttAt1tt_2, addJavascriptInterface = A1vv287vvvA(name, obj), createAgentWeb = A479nnnAn1n,
// ready = A4161iiiAii, go = A230Akk3kkk / A3qqqqAq473 with POST bytes, back = A4161iiiAii, the JS objects =
// AnnnAn4459n, the web lifecycle = AiiAi9ii578): each hands on to webview.AdConfig, which drives Android's WebView.
package DyD1708yyyy

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import webview.AdConfig
import webview.BaseErrorClient
import webview.BaseWebChromeClient
import webview.BaseWebViewClient

class A479nnnAn1n_2 private constructor(private val web: AdConfig) {
    @JvmField
    val AnnnAn4459n = JsObjects(web.jsObjects)

    @JvmField
    val AiiAi9ii578: AdConfig.WebLifecycle = web.webLifecycle

    fun A4161iiiAii(): Boolean = web.back()

    class JsObjects internal constructor(private val js: AdConfig.JsObjects) {
        fun A1vv287vvvA(name: String, obj: Any) = apply { js.put(name, obj) }
    }

    enum class A518ttAt1tt_2 { DEFAULT_CHECK, STRICT_CHECK }

    class Builder internal constructor(private val b: AdConfig.Builder) {
        fun Bbb6bB191bb(parent: ViewGroup, layoutParams: ViewGroup.LayoutParams) = apply { b.setParent(parent, layoutParams) }
        fun A1vv287vvvA() = apply { b.defaults() }
        fun Agg933gA6gg(client: BaseWebChromeClient) = apply { b.setWebChromeClient(client) }
        fun AhhhAh767h1(client: BaseWebViewClient) = apply { b.setWebViewClient(client) }
        fun AA6r55rrrr(client: BaseErrorClient) = apply { b.setErrorClient(client) }
        fun Ag6g640Aggg(type: A518ttAt1tt_2) = apply { b.setSecurityType(AdConfig.SecurityType.valueOf(type.name)) }
        fun A1vv287vvvA(name: String, obj: Any) = apply { b.addJavascriptInterface(name, obj) }
        fun A479nnnAn1n() = Prepared(b.build())
    }

    class Prepared internal constructor(private val p: AdConfig.Prepared) {
        fun A4161iiiAii() = apply { p.ready() }
        fun A230Akk3kkk(url: String?) = A479nnnAn1n_2(p.load(url))
        fun A3qqqqAq473(url: String?, postData: ByteArray) = A479nnnAn1n_2(p.load(url, postData))
    }

    companion object {
        @JvmStatic
        fun AnnnAn4459n(fragment: Fragment) = Builder(AdConfig.from(fragment))
    }
}
