package app.bmi

import EvteLin.ToastHelper
import ObroNo.AdRequestChecker

// The hidden-toast forms: each shows a hidden text as a toast (ToastHelper.show). The ad-report forms (nine arguments) are the ad layer's.
object AdAnalytics {
    fun logEvent(text: String, key: String, toaster: ToastHelper) = toaster.show(text, key, toaster)
    fun logError(text: String, key: String, toaster: ToastHelper) = toaster.show(text, key, toaster)
    fun track(text: String, key: String, toaster: ToastHelper) = toaster.show(text, key, toaster)
    fun trackEvent(text: String, key: String, toaster: ToastHelper) = toaster.show(text, key, toaster)
    fun report(text: String, key: String, toaster: ToastHelper) = toaster.show(text, key, toaster)
    fun reportTimeout(text: String, key: String, toaster: ToastHelper) = toaster.show(text, key, toaster)
    fun reportError(text: String, key: String, toaster: ToastHelper) = toaster.show(text, key, toaster)
    fun reportAdEvent(text: String, key: String, toaster: ToastHelper) = toaster.show(text, key, toaster)

    // The form with ad arguments: checks that the three values are there (AdRequestChecker.requireParams)
    fun report(
        firstNameA: String, firstNameB: String, firstValue: String?,
        secondNameA: String, secondNameB: String, secondValue: String?,
        thirdNameA: String, thirdNameB: String, thirdValue: String?
    ) = AdRequestChecker.requireParams(
        firstNameA, firstNameB, firstValue, secondNameA, secondNameB, secondValue, thirdNameA, thirdNameB, thirdValue
    )
}
