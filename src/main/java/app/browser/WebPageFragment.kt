/*
 * Hosts a web page inside a view-binding fragment, configured from arguments packed by
 * newInstance. setupViews reads the url, load model and optional request bytes, builds an
 * A479nnnAn1n_2 through a builder chain that gets title and page clients handed this fragment plus
 * an error client, registers any jsParams, and loads the page. Page events reach this fragment as
 * a WebPageListener and are passed to the outside listener only while it is resumed. Lifecycle
 * hooks pause, resume and destroy the controller's AiiAi9ii578 once a controller has been set.
 */
package app.browser

import ad.detail.keys.StringDecoder
import app.ads.interstitial.BaseViewBindingFragment
import DyD1708yyyy.A479nnnAn1n_2
import databinding.FragmentWebPageBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.CallSuper

open class WebPageFragment :
    BaseViewBindingFragment<FragmentWebPageBinding>(),
    WebPageListener {

    companion object {
        /**
         * Packs the three values into the arguments Bundle; setupViews reads them back through the
         * same lookupKey calls, so keys must change in both places together.
         */
        @JvmStatic
        fun newInstance(
            url: String, loadModel: Int = 0, reqDataBytes: ByteArray? = null,
        ): WebPageFragment {
            val fragment = WebPageFragment()
            fragment.arguments = Bundle().apply {
                putString(StringDecoder.lookupKey("", ""), url)
                putInt(StringDecoder.lookupKey("", ""), loadModel)
                putByteArray(StringDecoder.lookupKey("", ""), reqDataBytes)
            }
            return fragment
        }

        // BrowserActivity's name for newInstance
        @JvmStatic
        fun buildWebFragment(url: String, loadModel: Int = 0, reqDataBytes: ByteArray? = null) = newInstance(url, loadModel, reqDataBytes)
    }

    /**
     * Stays null until setupViews finishes, which is why addJsObject and every lifecycle hook
     * check it before touching the controller.
     */
    @JvmField
    var webController: A479nnnAn1n_2? = null

    @JvmField
    var listener: WebPageListener? = null

    override fun getScreenName(): String {
        return StringDecoder.lookupKey("", "")
    }

    @CallSuper
    override fun setupViews() {
        // A non-null url override from a subclass wins over the argument; both can be null.
        val url = url ?: arguments?.getString(StringDecoder.lookupKey("", ""))
        // getInt already gives 0 for an absent key, so the fallback only covers a missing
        // arguments Bundle.
        val loadModel = arguments?.getInt(StringDecoder.lookupKey("", "")) ?: 0
        val reqDataBytes =
            arguments?.getByteArray(StringDecoder.lookupKey("", ""))
        val build = A479nnnAn1n_2.AnnnAn4459n(this)
            .Bbb6bB191bb(binding.webContainer, FrameLayout.LayoutParams(-1, -1))
            .A1vv287vvvA()
            .Agg933gA6gg(TitleWebChromeClient(this))
            .AhhhAh767h1(PageWebViewClient(loadModel, this))
            .AA6r55rrrr(ErrorWebViewClient())
            .Ag6g640Aggg(A479nnnAn1n_2.A518ttAt1tt_2.STRICT_CHECK)

        // Entries are added to the builder before it is finalised; objects needed after setup go
        // through addJsObject instead.
        jsParams?.forEach { (t, u) ->
            build.A1vv287vvvA(t, u)
        }

        val prepared = build.A479nnnAn1n().A4161iiiAii()
        // With request bytes the page is loaded through the byte-array variant
        val web = if (reqDataBytes != null) {
            prepared.A3qqqqAq473(url, reqDataBytes)
        } else {
            prepared.A230Akk3kkk(url)
        }
        setWebController(web)
    }

    fun addJsObject(key: String, value: Any) {
        if (webController != null) {
            // Before setup the call is dropped silently rather than queued.
            requireWebController().AnnnAn4459n.A1vv287vvvA(key, value)
        }
    }

    open val jsParams: Map<String, Any>?
        get() = null

    fun requireWebController(): A479nnnAn1n_2 {
        // Throws the same exception type an unset lateinit property would, so callers see familiar
        // behaviour.
        return webController
            ?: throw UninitializedPropertyAccessException(
                "lateinit property " + StringDecoder.lookupKey("", "") + " has not been initialized"
            )
    }

    fun isWebControllerReady(): Boolean {
        return webController != null && requireWebController().A4161iiiAii()
    }

    fun setWebController(web: A479nnnAn1n_2) {
        this.webController = web
    }

    fun setListener(listener: WebPageListener) {
        this.listener = listener
    }

    open val url: String?
        get() = null

    @CallSuper
    override fun inflateBinding(
        layoutInflater: LayoutInflater, container: ViewGroup?,
    ): FragmentWebPageBinding {
        return FragmentWebPageBinding
            .inflate(layoutInflater, container, false)
    }

    override fun onError(e: Exception) {
        // Events that arrive while the fragment is not resumed are discarded, not delivered later.
        if (isResumed) {
            listener?.onError(e)
        }
    }

    override fun onPageStarted(url: String?) {
        if (isResumed) {
            listener?.onPageStarted(url)
        }
    }

    override fun onTitleReceived(title: String?) {
        if (isResumed) {
            listener?.onTitleReceived(title)
        }
    }

    override fun onPageFinished(url: String?) {
        if (isResumed) {
            listener?.onPageFinished(url)
        }
    }

    override fun onDestroy() {
        // The superclass runs first, then the controller's AiiAi9ii578 is destroyed; the
        // webController reference itself is not cleared.
        super.onDestroy()
        if (webController != null) {
            requireWebController().AiiAi9ii578.onDestroy()
        }
    }

    override fun onPause() {
        super.onPause()
        if (webController != null) {
            requireWebController().AiiAi9ii578.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (webController != null) {
            requireWebController().AiiAi9ii578.onResume()
        }
    }
}
