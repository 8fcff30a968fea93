/*
 * Shows a non-cancelable full-screen dialog reporting WalletManager.realGain divided by
 * TaskState.instance.adExposure as plain text, as a progress bar and as a formatted percentage.
 * newInstance stores the task position argument in a Bundle. initViews reads the shared wallet and
 * task state when the view is set up. Cancel only dismisses; confirm dismisses and then runs the
 * listener stored by setOnConfirmClickListener.
 */
package app.coinreward

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ads.interstitial.BindingDialogFragment
import app.view.WindowUtils
import app.wallet.WalletManager
import ad.detail.keys.StringDecoder
import databinding.ValueDialogBinding
import MidaVio.TaskState

class ValueDialogFragment : BindingDialogFragment<ValueDialogBinding>() {

    var onDismissClickListener: () -> Unit = {}
        private set

    fun setOnConfirmClickListener(listener: () -> Unit) {
        onDismissClickListener = listener
    }

    companion object {

        @JvmStatic
        fun newInstance(taskPosition: String = StringDecoder.lookupKey("", "")) = ValueDialogFragment().apply {
            arguments = Bundle().apply {
                putString(StringDecoder.lookupKey("", ""), taskPosition)
            }
        }
    }

    override fun initViews() {
        setCancelableOnTouchOutside(false)
        isCancelable = false
        val realGain = WalletManager.realGain
        val proportion = realGain / TaskState.instance.adExposure
        binding.valueText.text = proportion.toString()
        // Progress is a fifth of the ratio, truncated, so a ratio of 250 gives 50.
        binding.progressBar.progress = (proportion/5).toInt()
        binding.percentText.text = String.format(StringDecoder.lookupKey("", ""), proportion)
        binding.cancelButton.setOnClickListener {
            // dismissAllowingStateLoss lets the dismissal proceed even after the fragment's state
            // has been saved.
            dismissAllowingStateLoss()
        }
        binding.confirmButton.setOnClickListener {
            dismissAllowingStateLoss()
            onDismissClickListener.invoke()
        }
    }

    override fun getScreenName(): String = StringDecoder.lookupKey("", "")

    override fun getWindowHeight(): Int = -1

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ValueDialogBinding {
        return ValueDialogBinding.inflate(inflater, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume so full-screen mode returns when the activity comes back to
        // the foreground.
        WindowUtils.setFullScreen(requireActivity(), true)
    }
}
