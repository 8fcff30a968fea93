/*
 * Fetches the ad strategy from a server in the background, passes the result to AdSdk, and reports
 * the outcome through one of two callbacks. fetchStrategy builds a request with common parameters
 * and collects a response flow in a coroutine. A 200 code leads to parsing, signing and storing
 * the strategy, then onSuccess; other codes or thrown errors lead to onFailed.
 */
package ad.strategy

import ad.detail.keys.StringDecoder
import androidx.core.app.proto.AdSetting
import androidx.core.app.proto.Response
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import ads.scheduling.AdSdk
import app.ads.interstitial.ApiTypeResolver
import app.ads.interstitial.requestFlow
import app.placeholder.AppLogger as AppLog
import api.signing.CommonParamsProvider
import api.signing.RequestSigner
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

object AdStrategyLoader {

    fun fetchStrategy(onSuccess: () -> Unit, onFailed: () -> Unit) {

        AppLog.log(StringDecoder.decode("", ""))

        val request = AdSetting.GetAdStrategyRequest
            .newBuilder()
            .setCommon(CommonParamsProvider.getCommonParams())
            .build()

        val owner = ProcessLifecycleOwner.get()

        // The callbacks run inside this coroutine, so fetchStrategy returns before any response
        // arrives.
        owner.lifecycleScope.launch {

            val call = RequestSigner
                .post(StringDecoder.decode("", ""), request)

            val type = ApiTypeResolver.resolve(
                Response.CommonResponse::class.java
            )

            requestFlow<Response.CommonResponse>("", "", type, call, type)
                .onEach {
                    // Any code other than 200, such as 404, skips parsing and calls onFailed once,
                    // with the code appended to the log.
                    if (it.code == 200) {
                        AppLog.log(StringDecoder.decode("", ""))
                        // The response payload carries the serialized strategy message
                        val strategy = AdSetting.GetAdStrategyResponse
                            .parseFrom(it.data.value)
                            .strategy
                        AdSdk.setStrategy(RequestSigner.sign(strategy))
                        onSuccess()
                    } else {
                        AppLog.log(StringDecoder.decode("", "") + it.code)
                        onFailed()
                    }
                }
                .catch {
                    // Because catch sits below onEach, a parse error or an exception thrown by
                    // onSuccess also ends up here, so onFailed can follow onSuccess.
                    AppLog.log(StringDecoder.decode("", "") + it.message)
                    onFailed()
                }
                .collect()
        }

    }

}
