/*
 * Gives dialog fragments a fixed splash width and wrapped height, and a view model shared with
 * their activity: showPending and showSuccess log an event, then push Loading or Ready into its
 * state flow, while the dialog methods open the browser activity.
 */
package app.splash

import ad.detail.keys.StringTable
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import app.R
import app.ads.interstitial.BindingDialogFragment
import app.analytics.EventTracker as Analytics2
import app.browser.BrowserActivity
import CalmeNex.LaunchState
import CalmeNex.SplashViewModel

abstract class ViewModelBindingFragment<VB : ViewBinding> : BindingDialogFragment<VB>() {

    // Shared with the hosting activity
    private val viewModel: SplashViewModel by activityViewModels()

    /**
     * getDimension gives pixels as a float; toInt drops the fraction.
     */
    override fun getWindowWidth(): Int =
        resources.getDimension(R.dimen.splash_width).toInt()

    override fun getWindowHeight(): Int =
        ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getScreenName(): String = StringTable.decode("", "")

    open fun showPending() {
        Analytics2.logEvent(StringTable.decode("", ""))
        // The view model is scoped to the activity, so the activity sees this new state.
        viewModel.splashStateFlow.value = LaunchState.Loading
    }

    open fun showSuccess() {
        Analytics2.logEvent(StringTable.decode("", ""))
        viewModel.splashStateFlow.value = LaunchState.Ready
    }

    /**
     * requireContext throws if the fragment is not attached.
     */
    fun showErrorDialog() {
        BrowserActivity.Companion.start(
            context = requireContext(),
            url = getString(R.string.notice_access_denied_title),
        )
    }

    fun showRetryDialog() {
        BrowserActivity.Companion.start(
            context = requireContext(),
            url = getString(R.string.notice_error_retry_title),
        )
    }
}
