package api.signing

import androidx.core.app.proto.PrePay
import androidx.core.app.proto.Response
import app.ads.interstitial.ApiTypeResolver
import app.ads.interstitial.requestFlow
import com.google.protobuf.MessageOrBuilder

/** The withdraw calls: signed as [RequestSigner.post]. */
object PrePayApi {
    @JvmStatic
    fun getInstance() = this

    @JvmStatic
    fun signRequest(api: String, message: MessageOrBuilder) = RequestSigner.post(api, message)

    // the withdraw api's name is hidden in its other callers; this call goes to the server's root
    fun submitWithdraw(request: PrePay.PrePayReq) = ApiTypeResolver.resolve(Response.CommonResponse::class.java)
        .let { requestFlow("", "", it, signRequest("", request), it) }
}
