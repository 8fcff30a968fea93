/*
 * Wraps an ApiCall as a flow of the given ApiType's values.
 */
package remote

import adapter.FlowAdapter
import app.ads.interstitial.ApiType
import http.ApiCall

object ApiFlow {
    fun <T> fromRequest(call: ApiCall, type: ApiType<T>) = FlowAdapter.toFlow(call, type)
}
