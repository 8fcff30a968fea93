package app.ads.interstitial

import adapter.FlowAdapter
import http.ApiCall

// Turns the call into a flow of responses of type T.
inline fun <reified T> requestFlow(
    apiCall: ApiCall
) = FlowAdapter.toFlow(apiCall, ApiTypeResolver.resolve(T::class.java))

// The same with the answer's types given; an error answer is read as errorResultType (method and source go unused)
fun <T> requestFlow(method: String, source: String, resultType: ApiType<T>, call: ApiCall, errorResultType: ApiType<T>) =
    FlowAdapter.toFlow(call, resultType, errorResultType)
