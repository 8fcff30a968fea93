/*
 * Shows a full-screen confirmation dialog that the user cannot cancel, built from plain properties
 * that must be set before initViews reads them once. The create factory fills the title, message
 * and confirm callback, and show(fm) adds the dialog under TAG. Confirm and cancel each run their
 * callback and then dismiss, while the close button only dismisses.
 */
package app.coinreward

import ad.detail.keys.StringTable
import app.ads.interstitial.BindingDialogFragment
import app.coinreward.databinding.DialogConfirmBinding
import extensions.setGone
import extensions.setVisible
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager

class ConfirmDialogFragment : BindingDialogFragment<DialogConfirmBinding>() {

    /**
     * A blank title hides the title view in initViews, so a title of only spaces shows no title
     * row.
     */
    var title: String = ""
    var message: String = ""

    var confirmText: String = StringTable.decode("", "")
    var cancelText: String = StringTable.decode("", "")
    /**
     * Both callbacks default to no-ops, so an unset button still dismisses the dialog without side
     * effects.
     */
    var confirmCallback: () -> Unit = { }
    var cancelCallback: () -> Unit = { }

    override fun getWindowWidth() = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getWindowHeight() = ViewGroup.LayoutParams.MATCH_PARENT

    companion object {
        @JvmStatic
        fun create(
            title: String = "",
            msg: String = "",
            confirm: () -> Unit = {}
        ): ConfirmDialogFragment {
            // Cancel labels and the cancel callback are not parameters here, so set them on the
            // returned instance before showing it.
            val dialog = ConfirmDialogFragment()
            dialog.title = title
            dialog.message = msg
            dialog.confirmCallback = confirm
            return dialog
        }

        @JvmField
        val TAG: String = StringTable.decode("", "")
    }

    override fun initViews() {
        // Together with isCancelable = false, this leaves the three buttons as the only way to
        // close the dialog.
        setCancelableOnTouchOutside(false)
        isCancelable = false

        binding.apply {
            messageText.text = message
            titleText.text = title

            if(title.isBlank()) {
                titleText.setGone()
            } else {
                titleText.setVisible()
            }

            cancelButton.text = cancelText
            confirmButton.text = confirmText

            // The close button skips both callbacks, so neither confirm nor cancel logic runs.
            closeButton.setOnClickListener { dismissOnClick(it) }
            confirmButton.setOnClickListener { onConfirmClick(it) }
            cancelButton.setOnClickListener { onCancelClick(it) }
        }
    }

    private fun dismissOnClick(view: View) { dismiss() }

    private fun onConfirmClick(view: View) {
        // The callback runs before dismiss, while the fragment is still added.
        confirmCallback()
        dismiss()
    }

    private fun onCancelClick(view: View) {
        cancelCallback()
        dismiss()
    }

    fun show(fm: FragmentManager) {
        show(fm, TAG)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogConfirmBinding.inflate(inflater, container, false)

    override fun getScreenName() = TAG
}
