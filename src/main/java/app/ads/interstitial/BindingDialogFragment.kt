/*
 * Base dialog fragment that inflates a view binding, configures its window and logs screen
 * analytics for subclasses to build on. A subclass supplies inflateBinding and getScreenName.
 * onCreateView stores the binding. onViewCreated then sizes and styles the window from the
 * overridable getters, logs a view event, and calls initViews then setupViews. onResume and
 * onPause log entry and exit under the same name, all gated by isAnalyticsEnabled. The helpers at
 * the end forward loading, progress and hint calls to a BaseHintActivity host and do nothing under
 * any other host.
 */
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

// The same base under the names its callers use
typealias BaseDialog<VB> = BindingDialogFragment<VB>
typealias PrimaryDialog<VB> = BindingDialogFragment<VB>

abstract class BindingDialogFragment<VB : ViewBinding> : DialogFragment() {

    // For Java callers the setter is named assignDismissListener. The listener is called with the
    // activity each time the dialog is dismissed.
    @set:JvmName("assignDismissListener") var dismissListener: ActivityReadyListener? = null
    // Delegates to dismissListener, so both names read and write the same single listener.
    var activityReadyListener: ActivityReadyListener? by this::dismissListener
    @get:JvmName("viewBinding") lateinit var binding: VB
    // Throws UninitializedPropertyAccessException if called before onCreateView has assigned the
    // binding.
    fun getBinding(): VB = binding

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    // A dialog fills the hook it names; both run once its view is created
    open fun initViews() {}
    open fun setupViews() {}

    // When the dialog does not exist yet, or no longer exists, the safe call skips the setting
    // without error.
    open fun setCancelableOnTouchOutside(cancelable: Boolean) {
        dialog?.setCanceledOnTouchOutside(cancelable)
    }

    abstract fun getScreenName(): String

    // ── State ─────────────────────────────────────────────────────────────────

    fun isBindingInitialized(): Boolean = this::binding.isInitialized
    open fun isAnalyticsEnabled(): Boolean = true
    fun setOnDialogDismissListener(listener: ActivityReadyListener?) { dismissListener = listener }
    fun setDismissListener(listener: ActivityReadyListener?) { dismissListener = listener }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Stores the binding before returning its root, so onViewCreated, initViews and setupViews
        // can use it.
        binding = inflateBinding(inflater, container)
        return binding.root
    }

    @CallSuper
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // requireActivity throws IllegalStateException if the fragment is no longer attached when
        // the dismiss arrives.
        dismissListener?.onActivityReady(requireActivity())
    }

    override fun onResume() {
        super.onResume()
        if (isAnalyticsEnabled()) {
            // The logged name is the screen name followed by the lookup result, matching the exit
            // and view events.
            EventTracker.logScreenEntry(
                getScreenName() + StringDecoder.lookupKey("", "")
            )
        }
    }

    override fun onPause() {
        super.onPause()
        if (isAnalyticsEnabled()) {
            EventTracker.logScreenExit(
                getScreenName() + StringDecoder.lookupKey("", "")
            )
        }
    }

    // ── Window configuration ──────────────────────────────────────────────────

    open fun getWindowWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT
    open fun getWindowHeight(): Int = WindowManager.LayoutParams.WRAP_CONTENT
    open fun getGravity(): Int = Gravity.CENTER
    open fun getDimAmount(): Float = 0.5f
    @get:StyleRes open val animationStyle: Int get() = 0

    // The window is configured here because the dialog and its window already exist by this point.
    // By default it spans the full width, has the height of its content, is centred and is dimmed
    // by half.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.apply {
            setLayout(getWindowWidth(), getWindowHeight())
            setGravity(getGravity())
            setDimAmount(getDimAmount())
            // The secure flag is added only when the check reports true.
            if (TamperChecker.isTampered()) {
                addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
            // Zero means no custom style, so the window keeps its default animations.
            if (animationStyle != 0) { setWindowAnimations(animationStyle) }
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setType(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW)
            // A transparent background lets the binding root draw its own shape.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        if (isAnalyticsEnabled()) {
            EventTracker.logScreenView(
                getScreenName() + StringDecoder.lookupKey("", "")
            )
        }
        // Analytics is logged first, then initViews runs before setupViews.
        initViews()
        setupViews()
    }

    // ── Show / Dismiss ────────────────────────────────────────────────────────

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // These checks keep a fragment that is already added, visible or being removed from
            // being added a second time.
            if (!isAdded && !isVisible && !isRemoving) {
                // Committing with state loss allows showing after the activity state is saved. Any
                // exception from the transaction is dropped, so show just does nothing.
                manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
            }
        } catch (_: Exception) {}
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        if (!isAdded && !isVisible && !isRemoving) {
            // Commits synchronously and without a catch, so exceptions reach the caller.
            manager.beginTransaction().add(this, tag).commitNowAllowingStateLoss()
        }
    }

    override fun dismiss() {
        // The isAdded guard turns repeated or early dismiss calls into no-ops.
        if (isAdded) super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        if (isAdded) super.dismissAllowingStateLoss()
    }

    fun safeDismiss() = dismissAllowingStateLoss()

    // ── Activity helpers (delegate to activity) ───────────────────────────────

    fun showLoading(text: String? = null) {
        (activity as? BaseHintActivity)?.showLoading(text)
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

    // Around an ad: the loading dialog shows before the load and goes when it answers; the hint goes with the reward
    fun notifyHostDialogDismissed() = (activity as? BaseHintActivity)?.showPrimaryDialog()
    // Asks the host to dismiss its primary dialog. showAdSpace and dismissPrimaryDialogIfAny make
    // the same call.
    fun notifyHostDialogOpened() = (activity as? BaseHintActivity)?.dismissPrimaryDialog()
    fun notifyHostDialogClosed() = (activity as? BaseHintActivity)?.dismissHintDialog()
    fun showAdSpace() = notifyHostDialogOpened()
    fun dismissPrimaryDialogIfAny() = notifyHostDialogOpened()

    // requireActivity is evaluated only when the host cast succeeds, because the safe call skips
    // the arguments on null.
    fun showHintDialog(hint: String = "") {
        (activity as? BaseHintActivity)?.showHintDialog(hint, requireActivity().supportFragmentManager)
    }

    fun showHint(hint: String = "") = showHintDialog(hint)

    fun showHintResource(@StringRes res: Int) {
        (activity as? BaseHintActivity)?.showHintResource(
            res,
            requireActivity().supportFragmentManager
        )
    }

}
