/*
 * Shows a dialog whose layout comes from inflateBinding and whose cancel and OK buttons are wired
 * in initViews. Both buttons only dismiss the dialog, so the two choices behave the same.
 * newInstance builds the fragment with no arguments.
 */
package app.reward

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads.interstitial.BindingDialogFragment
import databinding.WalletItem
import ad.detail.keys.StringDecoder

class ConfirmDialogFragment : BindingDialogFragment<WalletItem>() {

    override fun getScreenName(): String = StringDecoder.decode("", "")

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): WalletItem {
        return WalletItem.inflate(inflater, container, false)
    }

    override fun initViews() {
        binding.cancelButton.setOnClickListener { onCancelClicked(it) }
        binding.okButton.setOnClickListener { onOkClicked(it) }
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    private fun onOkClicked(view: View) {
        dismiss()
    }

    companion object {

        @JvmStatic
        fun newInstance(): ConfirmDialogFragment {
            return ConfirmDialogFragment()
        }
    }

}
