package flows

import adapter.FlowAdapter
import app.ads.interstitial.ApiTypeResolver
import http.ApiCall

// The call's answer as a flow of T
inline fun <reified T> ApiCall.fetchFlow() = FlowAdapter.toFlow(this, ApiTypeResolver.resolve(T::class.java))
