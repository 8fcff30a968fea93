package app.ads.interstitial

import adapter.FlowAdapter
import http.ApiCall

// Turns the call into a flow of responses of type T.
inline fun <reified T> requestFlow(
    apiCall: ApiCall
) = FlowAdapter.toFlow(apiCall, ResponseTypes.of(T::class.java))
