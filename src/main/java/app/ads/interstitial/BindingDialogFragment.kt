package app.ads.interstitial

import ad.detail.keys.StringDecoder
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.CallSuper
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import app.analytics.EventTracker
import EvteLin.TamperChecker

abstract class BindingDialogFragment<VB : ViewBinding> : DialogFragment() {

    var dismissListener: OnDialogDismissListener? = null
    lateinit var binding: VB

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun initViews()

    open fun setCancelableOnTouchOutside(cancel: Boolean) {
        dialog?.setCanceledOnTouchOutside(cancel)
    }

    abstract val screenName: String

    // ── State ─────────────────────────────────────────────────────────────────

    fun isBindingInitialized(): Boolean = this::binding.isInitialized
    open val isAnalyticsEnabled: Boolean get() = true
    fun setOnDialogDismissListener(listener: OnDialogDismissListener?) { dismissListener = listener }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = inflateBinding(inflater, container)
        return binding.root
    }

    @CallSuper
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onActivityReady(requireActivity())
    }

    override fun onResume() {
        super.onResume()
        if (isAnalyticsEnabled) {
            EventTracker.logScreenEntry(
                screenName + StringDecoder.lookupKey("", "")
            )
        }
    }

    override fun onPause() {
        super.onPause()
        if (isAnalyticsEnabled) {
            EventTracker.logScreenExit(
                screenName + StringDecoder.lookupKey("", "")
            )
        }
    }

    // ── Window configuration ──────────────────────────────────────────────────

    open val windowWidth: Int get() = WindowManager.LayoutParams.MATCH_PARENT
    open val windowHeight: Int get() = WindowManager.LayoutParams.WRAP_CONTENT
    open val gravity: Int get() = Gravity.CENTER
    open val dimAmount: Float get() = 0.5f
    @get:StyleRes open val animationStyle: Int get() = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.apply {
            setLayout(windowWidth, windowHeight)
            setGravity(gravity)
            setDimAmount(dimAmount)
            if (TamperChecker.isTampered()) {
                addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
            if (animationStyle != 0) { setWindowAnimations(animationStyle) }
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setType(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        if (isAnalyticsEnabled) {
            EventTracker.logScreenView(
                screenName + StringDecoder.lookupKey("", "")
            )
        }
        initViews()
    }

    // ── Show / Dismiss ────────────────────────────────────────────────────────

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            if (!isAdded && !isVisible && !isRemoving) {
                manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
            }
        } catch (_: Exception) {}
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        if (!isAdded && !isVisible && !isRemoving) {
            manager.beginTransaction().add(this, tag).commitNowAllowingStateLoss()
        }
    }

    override fun dismiss() {
        if (isAdded) super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        if (isAdded) super.dismissAllowingStateLoss()
    }

    // ── Activity helpers (delegate to activity) ───────────────────────────────

    fun showLoading() {
        (activity as? BaseHintActivity)?.showLoading()
    }

    fun hideLoading() {
        (activity as? BaseHintActivity)?.hideLoading()
    }

    fun showProgress() {
        (activity as? BaseHintActivity)?.showProgress()
    }

    fun hideProgress() {
        (activity as? BaseHintActivity)?.hideProgress()
    }

    fun showHintDialog(hint: String = "") {
        (activity as? BaseHintActivity)?.showHintDialog(hint, requireActivity().supportFragmentManager)
    }

    fun showHintResource(@StringRes res: Int) {
        (activity as? BaseHintActivity)?.showHintResource(
            res,
            requireActivity().supportFragmentManager
        )
    }

}
