/*
 * Shows a message dialog whose text comes from message, which must be set before initViews runs.
 * The confirm button runs confirmAction and then dismisses, while the dismiss button dismisses
 * first and then runs the action passed to setOnDismiss.
 */
package app.coinreward

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ads.interstitial.BindingDialogFragment
import ad.detail.keys.StringDecoder
import databinding.MessageDialogBinding

class MessageDialogFragment : BindingDialogFragment<MessageDialogBinding>() {

    var message = ""

    var confirmAction: () -> Unit = {}

    /**
     * Can only be replaced through setOnDismiss; the default does nothing.
     */
    var dismissAction: () -> Unit = {}
        private set

    override fun getScreenName(): String = StringDecoder.lookupKey("", "")

    fun setOnDismiss(action: () -> Unit) {
        dismissAction = action
    }

    override fun initViews() {
        binding.messageText.text = message
        binding.dismissButton.setOnClickListener {
            dismiss()
            dismissAction.invoke()
        }
        binding.confirmButton.setOnClickListener {
            confirmAction.invoke()
            dismiss()
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MessageDialogBinding {
        return MessageDialogBinding.inflate(inflater, container, false)
    }

}
