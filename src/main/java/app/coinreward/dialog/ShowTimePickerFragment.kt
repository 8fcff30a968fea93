/*
 * Hosts a screen whose single button opens a time picker dialog; the base class inflates the view
 * through inflateBinding before setupViews wires the click.
 */
package app.coinreward.dialog

import ad.detail.keys.StringTable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads.interstitial.BaseViewBindingFragment
import binding.ShowTimePickerBinding

class ShowTimePickerFragment : BaseViewBindingFragment<ShowTimePickerBinding>() {

    override fun setupViews() {
        binding.showBtn.setOnClickListener { onShowDialogClick(it) }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ShowTimePickerBinding {
        return ShowTimePickerBinding.inflate(inflater, container, false)
    }

    private fun onShowDialogClick(view: View) {
        val dialog = TimePickerDialog()
        // The dialog is attached to the activity's fragment manager rather than this fragment's
        // child manager, with a tag read from StringTable.
        dialog.show(requireActivity().supportFragmentManager, StringTable.get("", ""))
    }

    override fun getScreenName(): String {
        return StringTable.get("", "")
    }
}
