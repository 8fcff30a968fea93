/*
 * Shows a time picker dialog with cancel and confirm buttons, both of which close it. Confirm
 * shows a toast first. An optional listener can be stored through setListener.
 */
package app.coinreward.dialog

import ad.detail.keys.StringTable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads.interstitial.BindingDialogFragment
import app.ui.binding2.TimePickerDialogBinding
import EvteLin.ToastHelper

class TimePickerDialog : BindingDialogFragment<TimePickerDialogBinding>() {

    /**
     * Holds the callback passed to setListener; stays null until one is set.
     */
    private var listener: TimeSelectListener? = null

    interface TimeSelectListener {
        fun onTimeSelected(time: String)
    }

    override fun setupViews() {
        binding.cancelBtn.setOnClickListener { onCancelClick(it) }
        binding.confirmBtn.setOnClickListener { onConfirmClick(it) }
    }

    private fun onCancelClick(view: View) {
        // Dismissing while allowing state loss avoids the exception thrown when the host state is
        // already saved.
        dismissAllowingStateLoss()
    }

    private fun onConfirmClick(view: View) {
        ToastHelper.showToast(StringTable.get("", ""))
        dismissAllowingStateLoss()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): TimePickerDialogBinding {
        return TimePickerDialogBinding.inflate(inflater, container, false)
    }

    /**
     * Passing null clears a listener set earlier.
     */
    fun setListener(btnListener: TimeSelectListener?) {
        this.listener = btnListener
    }

    override fun getScreenName(): String = StringTable.get("", "")
}
