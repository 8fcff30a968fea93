/*
 * Shows a wrap-content-wide dialog with no dimming that displays one text message. The text falls
 * back to a string resource when none is given. initViews copies the current text into the
 * binding, and setHintText may change it later. The constructor flag decides whether the dialog
 * can be cancelled, while touches outside never cancel it.
 */
package JallaVo

import ad.detail.keys.StringDecoder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.ads.interstitial.BindingDialogFragment
import common.R
import databinding.MessageBinding
import EvteLin.AppContextHolder

class MessageDialogFragment(private val cancelable: Boolean = true) :
    BindingDialogFragment<MessageBinding>() {

    override fun getScreenName(): String = StringDecoder.decode("", "")

    override fun isAnalyticsEnabled() = false

    override fun getDimAmount() = 0.0f

    override fun getWindowWidth() = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getWindowHeight() =
        resources.getDimension(R.dimen.dialog_h).toInt()

    /**
     * Read when the fragment is constructed, so the application context holder must already be set
     * or the non-null assertion throws.
     */
    private val defaultHintText = AppContextHolder.appContext!!.getString(R.string.title)

    private var hintText = defaultHintText

    override fun inflateBinding(
        inflater: LayoutInflater, parent: ViewGroup?
    ) = MessageBinding.inflate(
        requireContext()
            .getSystemService(StringDecoder.decode("", "")) as LayoutInflater,
        parent, false
    )

    override fun initViews() {
        setCancelableOnTouchOutside(false)
        isCancelable = cancelable

        binding.message.text = hintText
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Any exception from the removal or from showing is caught and dropped, so a failure
            // here is silent.
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Sets the shown message, falling back to the default text when [hint] is empty.
     */
    fun setHintText(hint: String) {
        // For example, setHintText("") keeps the default title string instead of showing a blank
        // message.
        hintText = if (hint.isNotEmpty()) hint else defaultHintText

        // The binding write waits until the fragment is resumed, so this may be called before the
        // dialog is shown; initViews also reads the stored hintText.
        lifecycleScope.launchWhenResumed {
            binding.message.text = hintText
        }
    }
}
