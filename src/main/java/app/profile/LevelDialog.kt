/*
 * Shows a level dialog built from LevelDialogBinding, which the user closes with its dismiss
 * button rather than by touching outside.
 */
package app.profile

import ad.detail.keys.StringDecoder
import app.ads.interstitial.BindingDialogFragment
import databinding.LevelDialogBinding
import android.view.LayoutInflater
import android.view.ViewGroup

class LevelDialog : BindingDialogFragment<LevelDialogBinding>() {

    override fun initViews() {
        setCancelableOnTouchOutside(false)
        binding.dismissButton.setOnClickListener { dismiss() }
    }

    /**
     * Inflates the layout without attaching it to the container.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = LevelDialogBinding.inflate(inflater, container, false)

    override fun getScreenName(): String = StringDecoder.decode("", "")
}
