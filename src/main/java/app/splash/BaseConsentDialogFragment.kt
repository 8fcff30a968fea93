/*
 * Base for consent dialogs that turns the user's choice into a LaunchState on a SplashViewModel
 * and opens policy pages in the in-app browser. Subclasses send their buttons to onAgreeClicked or
 * onDeclineClicked, and each of these logs a click before it sets the state flow.
 */
package app.splash

import CalmeNex.LaunchState
import CalmeNex.SplashViewModel
import ad.detail.keys.StringDecoder
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import app.ads.interstitial.BindingDialogFragment
import com.sofomob.fcwalk.R
import app.analytics.EventTracker as Analytics2
import app.browser.BrowserActivity

abstract class BaseConsentDialogFragment<VB : ViewBinding> : BindingDialogFragment<VB>() {

    override fun getScreenName(): String {
        return StringDecoder.lookupKey("", "")
    }

    /**
     * The view model is scoped to the activity, so the value set here is shared with the host and
     * its other fragments and lasts after this dialog is gone.
     */
    val viewModel by activityViewModels<SplashViewModel>()

    fun showPrivacyPolicy() {
        BrowserActivity.start(requireContext(), getString(R.string.privacy_policy_url))
    }

    fun showTermsOfService() {
        BrowserActivity.start(requireContext(), getString(R.string.terms_of_service_url))
    }


    open fun onAgreeClicked() {
        Analytics2.shared.trackClick(StringDecoder.lookupKey("", ""))
        viewModel.splashStateFlow.value = LaunchState.Loading
    }

    open fun onDeclineClicked() {
        Analytics2.shared.trackClick(StringDecoder.lookupKey("", ""))
        viewModel.splashStateFlow.value = LaunchState.Failed
    }
}
