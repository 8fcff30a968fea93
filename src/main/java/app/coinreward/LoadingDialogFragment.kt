/*
 * Shows a blocking loading dialog the user cannot cancel. Its show and dismiss helpers check
 * isAdded, so repeated calls do nothing.
 */
package app.coinreward

import ad.detail.keys.StringTable
import app.ads.interstitial.BindingDialogFragment
import app.coinreward.databinding.DialogLoadingBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager

class LoadingDialogFragment : BindingDialogFragment<DialogLoadingBinding>() {

    override fun initViews() {
        setCancelableOnTouchOutside(false)
        isCancelable = false
    }

    fun dismissIfAdded() {
        // dismissAllowingStateLoss lets this close even after the host's state has been saved.
        if(isAdded) dismissAllowingStateLoss()
    }

    fun showIfNotAdded(fm: FragmentManager) {
        if (isAdded) return
        show(fm, StringTable.decode("", ""))
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = DialogLoadingBinding.inflate(inflater, container, false)

    override fun getScreenName() = StringTable.decode("", "")
}
