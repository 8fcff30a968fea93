/*
 * Shows a full-screen loading dialog whose image spins continuously. initViews starts an endless
 * linear animation on the spinner image and clears the window's dim flag. The animator is handed
 * to the view lifecycle owner through cancelOnDestroy. Overriding show removes this instance from
 * the manager before showing it and silently drops any exception.
 */
package JallaVo

import ad.detail.keys.StringDecoder
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import app.ads.interstitial.BindingDialogFragment
import databinding.SpinnerBinding
import extensions.cancelOnDestroy

/**
 * Spinner dialog displaying a loading spinner dialog.
 */
class SpinnerDialogFragment : BindingDialogFragment<SpinnerBinding>() {
    override fun getScreenName(): String = StringDecoder.decode("", "")

    override fun getWindowWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowHeight() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun inflateBinding(
        inflater: LayoutInflater, parent: ViewGroup?
    ) = SpinnerBinding.inflate(
        requireContext().getSystemService(
            StringDecoder.decode("", "")
        ) as LayoutInflater, parent, false
    )

    override fun initViews() {
        // The dim flag is cleared through safe calls, so nothing happens when the dialog or its
        // window is null.
        startRotation(binding.spinnerImage)
        //Disable dimming behind the dialog.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    /**
     * Starts rotation animation for passed image view.
     *
     * @param view Image view for which animation needs to get started.
     */
    fun startRotation(view: ImageView) {
        // Each turn animates from 0 to 360 over 800 ms; the linear interpolator keeps the speed
        // constant, so turns join without easing, and INFINITE repeats them until the animator is
        // cancelled.
        ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), 0f, 360f).apply {
            duration = 800
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            // viewLifecycleOwner throws if the fragment has no view, so this must run from
            // initViews or later.
            start()
        }.cancelOnDestroy(viewLifecycleOwner)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Any exception from the removal or from showing is caught and dropped, so a failure
            // here is silent.
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (ignored: Exception) {
        }
    }
}
