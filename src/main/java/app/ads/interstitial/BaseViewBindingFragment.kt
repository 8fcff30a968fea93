package app.ads.interstitial

import ad.detail.keys.StringTable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.analytics.EventTracker
import EvteLin.TamperChecker

abstract class BaseViewBindingFragment<VB : ViewBinding> : Fragment() {

    lateinit var binding: VB

    // A fragment fills the one of these it names
    open fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): VB = inflateBinding(inflater, container)
    open fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB = bindingInflater(inflater, container)
    open fun bindingInflater(inflater: LayoutInflater, container: ViewGroup?): VB = onCreateBinding(inflater, container)
    open fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): VB = throw NotImplementedError()

    abstract fun setupViews()

    abstract fun getScreenName(): String

    open fun shouldTrackScreen(): Boolean = true

    /**
     * Notifies the hosting BaseHintActivity (if any) to dismiss the primary dialog.
     */
    fun notifyHostPrimary() {
        (activity as? BaseHintActivity)?.dismissPrimaryDialog()
    }

    /**
     * Notifies the hosting BaseHintActivity (if any) to dismiss the hint dialog.
     */
    fun notifyHostSecondary() {
        (requireActivity() as? BaseHintActivity)?.dismissHintDialog()
    }

    /**
     * Notifies the hosting BaseHintActivity (if any) to clear hint state.
     */
    fun notifyHostTertiary() {
        (activity as? BaseHintActivity)?.clearHintState()
    }

    /**
     * Shows a hint dialog via the hosting activity using a string resource.
     */
    fun showHintDialogRes(hintTextRes: Int) {
        (requireActivity() as? BaseHintActivity)?.showHintResource(hintTextRes, requireActivity().supportFragmentManager)
    }

    /**
     * Shows a hint dialog via the hosting activity using a direct string.
     */
    fun showHintDialog(hintText: String = "") {
        (requireActivity() as? BaseHintActivity)?.showHintDialog(hintText,
            requireActivity().supportFragmentManager
        )
    }

    fun showLoading(text: String? = null) {
        (activity as? BaseHintActivity)?.showLoading(text)
    }

    fun hideLoading() {
        (activity as? BaseHintActivity)?.hideLoading()
    }

    /**
     * Hides the soft keyboard if the binding is initialized.
     */
    fun hideKeyboard() {
        if (!::binding.isInitialized) return
        val imm = context?.let { it.getSystemService(StringTable.decode("", "")) as InputMethodManager }
        imm?.hideSoftInputFromWindow(binding.root.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (shouldTrackScreen()) {
            EventTracker.shared.trackScreenView(getScreenName() + StringTable.decode("", ""))
        }
        // Block screenshots and screen recording while secure mode is on
        if (TamperChecker.isTampered()) {
            requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        if (shouldTrackScreen()) {
            EventTracker.shared.trackScreenResume(getScreenName() + StringTable.decode("", ""))
        }
    }

    override fun onPause() {
        super.onPause()
        if (shouldTrackScreen()) {
            EventTracker.shared.trackScreenPause(getScreenName() + StringTable.decode("", ""))
        }
    }
}
