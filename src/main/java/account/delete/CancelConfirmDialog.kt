/*
 * Bottom-anchored confirmation dialog that shows a message with one clickable coloured span, which
 * opens a browser screen, plus two buttons. The dismiss button closes the dialog. The cancel
 * button reports to the listener passed to the constructor or, when none was given, to the host
 * activity.
 */
package account.delete

import android.graphics.Color
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ad.detail.keys.StringDecoder
import app.ads.interstitial.BindingDialogFragment
import app.R
import app.browser.BrowserActivity
import app.databinding.DayStatus
import RalneRio.ColorClickableSpan
import app.view.WindowUtils as UiUtils

class CancelConfirmDialog (val cancelListener: CancelListener? = null) : BindingDialogFragment<DayStatus>(),
    View.OnClickListener {

    override fun getScreenName(): String =
        StringDecoder.lookupKey("", "")

    override fun getGravity(): Int =
        Gravity.BOTTOM

    override fun initViews() {
        UiUtils.setWindowFlag(requireActivity(), false)
        binding.dismissButton.setOnClickListener(this)
        binding.cancelButton.setOnClickListener(this)

        val message = SpannableString(getString(R.string.cancel_confirm_message))
        val color = Color.parseColor(StringDecoder.lookupKey("", ""))

        // Clicking the span opens BrowserActivity. The span starts one character after the first
        // marker and ends before the second, so neither marker is clickable.
        val colorSpan = object : ColorClickableSpan(color) {
            override fun onClick(widget: View) {
                BrowserActivity.start(requireContext(), StringDecoder.lookupKey("", ""))
            }
        }

        // Makes the text between the two markers clickable
        message.setSpan(
            colorSpan,
            message.indexOf(StringDecoder.lookupKey("", "")) + 1,
            message.indexOf(StringDecoder.lookupKey("", "")), 33
        )
        // Without LinkMovementMethod, taps on the ClickableSpan would never reach onClick.
        binding.messageText.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight means a tapped link shows no highlight background.
        binding.messageText.highlightColor = Color.TRANSPARENT
        binding.messageText.text = message
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DayStatus {
        return DayStatus.inflate(inflater, container, false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.dismiss_button -> dismissAllowingStateLoss()
            // Without a constructor listener, the host activity must implement CancelListener or
            // the cast throws. This branch leaves the dialog open.
            R.id.cancel_button -> (cancelListener ?: requireActivity() as CancelListener).onCancel()
        }
    }
}
