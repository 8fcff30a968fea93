package app.bmi

import EvteLin.ToastHelper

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
}
