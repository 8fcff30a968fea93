package app.coinreward.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/** A tab whose screen is not in the build yet: its title and the screen's name. FunctionFactory names it until that part joins. */
class TabPlaceholderFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val title = args.getInt(ARG_TITLE).takeIf { it != 0 }?.let { getString(it) }.orEmpty()
        return TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            text = "$title\n${args.getString(ARG_SCREEN)}"
        }
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_SCREEN = "screen"

        fun newInstance(titleRes: Int, screen: String) = TabPlaceholderFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_TITLE, titleRes)
                putString(ARG_SCREEN, screen)
            }
        }
    }
}
