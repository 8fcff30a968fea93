/*
 * Shows a consent message with agree and decline buttons, where two phrases in the message become
 * tappable white links to the privacy policy and the terms. initViews builds a SpannableString
 * from the message resource, puts a click span over each phrase it finds, and installs
 * LinkMovementMethod so the spans receive taps. Neither a back press nor a touch outside closes
 * the dialog, so the user has to pick a button. onClick disables the tapped button, passes the
 * choice to the base handler and then dismisses the dialog.
 */
package app.splash

import RalneRio.ColorClickableSpan
import ad.detail.keys.StringDecoder
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding2.DialogConsentBinding
import com.sofomob.fcwalk.R

class ConsentDialogFragment : BaseConsentDialogFragment<DialogConsentBinding>(),
    View.OnClickListener {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DialogConsentBinding {
        return DialogConsentBinding.inflate(inflater, container, false)
    }

    override fun getWindowWidth(): Int = resources.getDimension(R.dimen.window_width).toInt()

    override fun initViews() {
        setCancelableOnTouchOutside(false)
        isCancelable = false
        val text = SpannableString(getString(R.string.consent_message))
        var clickableSpan: ColorClickableSpan
        val privacyPolicyText = StringDecoder.lookupKey("", "")
        // Only the first match is linked, because indexOf returns the earliest start. The span
        // runs from that start to start plus the phrase length, so a 14-character phrase found at
        // 10 covers 10 to 24.
        if (text.contains(privacyPolicyText)) {
            var color = resources.getColor(R.color.white)
            clickableSpan = object : ColorClickableSpan(color) {
                override fun onClick(widget: View) {
                    showPrivacyPolicy()
                }
            }
            text.setSpan(
                clickableSpan,
                text.indexOf(privacyPolicyText),
                text.indexOf(privacyPolicyText) + privacyPolicyText.length,
                SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        val tosText = StringDecoder.lookupKey("", "")
        if (text.contains(tosText)) {
            val color = resources.getColor(R.color.white)
            clickableSpan = object : ColorClickableSpan(color) {
                override fun onClick(widget: View) {
                    showTermsOfService()
                }
            }
            text.setSpan(
                clickableSpan,
                text.indexOf(tosText),
                text.indexOf(tosText) + tosText.length,
                SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // ClickableSpans get no taps without LinkMovementMethod. The transparent highlight hides
        // the tint drawn while a link is pressed.
        binding.messageText.movementMethod = LinkMovementMethod.getInstance()
        binding.messageText.highlightColor = Color.TRANSPARENT
        binding.messageText.text = text
        binding.agreeButton.setOnClickListener(this)
        binding.declineButton.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == binding.agreeButton) {
            // Turning clickability off first keeps a fast double tap from running the handler
            // twice before the dismiss takes effect.
            v.isClickable = false
            onAgreeClicked()
            dismissAllowingStateLoss()
        } else if (v == binding.declineButton) {
            v.isClickable = false
            onDeclineClicked()
            dismissAllowingStateLoss()
        }
    }
}
