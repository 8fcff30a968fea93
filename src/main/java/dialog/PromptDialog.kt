package dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/** A plain message dialog with an OK button: the text it is given, else its own text resource. */
open class PromptDialog(@StringRes private val textRes: Int = 0) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(arguments?.getString(TEXT) ?: if (textRes != 0) getString(textRes) else "")
            .setPositiveButton(android.R.string.ok, null)
            .create()

    companion object {
        private const val TEXT = "text"

        fun newInstance(text: String) = PromptDialog().apply { arguments = bundleOf(TEXT to text) }
    }
}

/** The tip of the same form. */
typealias TipDialog = PromptDialog
