/*
 * Shows a full-screen, undimmed dialog that plays a single run of an asset animation placed below
 * the toolbar and status bar. The dialog dismisses itself when that run ends.
 */
package app.adbanner

import ad.detail.keys.StringTable
import android.animation.Animator
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import app.ads.interstitial.AppResources
import app.ads.interstitial.BindingDialogFragment
import app.databinding.ResultSheetBinding
import app.view.WindowUtils as UiUtils

class ResultSheetFragment : BindingDialogFragment<ResultSheetBinding>() {

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ResultSheetBinding = ResultSheetBinding.inflate(
        inflater, container, false
    )

    override fun getScreenName(): String = StringTable.decode("", "")
    override fun getWindowWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT
    override fun getWindowHeight(): Int = WindowManager.LayoutParams.MATCH_PARENT
    override fun getDimAmount(): Float = 0f

    override fun initViews() {

        // The cast needs the view's parent to be a FrameLayout. The top margin is the toolbar
        // dimension (pixels, as a float) plus the status bar height, and the sum is truncated to
        // an Int.
        val params = binding.animationView.layoutParams as FrameLayout.LayoutParams
        val statusBarHeight = UiUtils.getStatusBarHeight(requireContext())
        val toolbarHeight = resources.getDimension(
            AppResources.dimen.toolbar_height
        )
        params.setMargins(0, (toolbarHeight + statusBarHeight).toInt(), 0, 0)
        binding.animationView.setImageAssetsFolder(
            StringTable.decode("", "")
        )
        binding.animationView.setAnimation(
            StringTable.decode("", "")
        )
        // A repeat count of 0 plays the animation once, so onAnimationEnd fires after that single
        // run.
        binding.animationView.setRepeatCount(
            0
        )
        binding.animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // Unlike dismiss(), this does not throw if the host's state has already been saved
                // when the animation ends.
                dismissAllowingStateLoss()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
        binding.animationView.playAnimation()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the system bar setting is applied again after the dialog
        // returns from the background.
        UiUtils.updateSystemBars(
            requireActivity(), true
        )
    }
}
