/*
 * Shows a dialog inflated from CloseDialogBinding through the base class's inflateBinding hook,
 * reports a screen name from StringDecoder, and dismisses itself when the close button is tapped.
 */
package app.wallet

import app.ads.interstitial.BindingDialogFragment
import databinding.CloseDialogBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import ad.detail.keys.StringDecoder

class CloseDialogFragment : BindingDialogFragment<CloseDialogBinding>() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        CloseDialogBinding.inflate(inflater, container, false)

    override fun getScreenName() = StringDecoder.lookupKey("", "")

    override fun initViews() {
        binding.closeButton.setOnClickListener {
            // Dismissing with state loss allowed avoids an exception if the tap arrives after the
            // host has saved its state.
            dismissAllowingStateLoss()
        }
    }
}
