/*
 * Fetches one page of the current user's withdrawal records and publishes them through a state
 * flow for observers. loadPage builds the request, posts it in the view model's scope, and unpacks
 * the inner response into records, replacing any earlier page rather than appending to it.
 */
package app.wallet

import account.delete.UserManager
import ad.detail.keys.StringDecoder
import android.app.Application
import androidx.core.app.proto.Response.CommonResponse
import androidx.core.app.proto.WithdrawalRecordOuterClass.WithdrawalRecord
import androidx.core.app.proto.WithdrawalRecordOuterClass.WithdrawalRecordReq
import androidx.core.app.proto.WithdrawalRecordOuterClass.WithdrawalRecordResp
import androidx.lifecycle.viewModelScope
import api.signing.CommonParamsProvider
import api.signing.RequestSigner
import app.ads.interstitial.ApiTypeResolver
import app.ads.interstitial.StringViewModel
import app.ads.interstitial.requestFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class WithdrawalRecordViewModel(application: Application) : StringViewModel(application) {

    /**
     * Fixed page size sent with every request, so each page number selects a block of 50 records.
     */
    private val pageSize = 50

    /**
     * Stays null until the first successful response, and each later page replaces the whole list.
     */
    val records = MutableStateFlow<List<WithdrawalRecord>?>(null)

    fun loadPage(page: Int) {
        val req = WithdrawalRecordReq.newBuilder()
            .setCommon(CommonParamsProvider.getCommonParams())
            .setOpenid(UserManager.userInfoFlow.value?.openid ?: "")
            .setPageNum(page).setPageSize(pageSize).build()
        viewModelScope.launch {
            val body = RequestSigner.post(StringDecoder.decode("", ""), req)
            val responseType = ApiTypeResolver.typeOf(CommonResponse::class.java)
            // Errors in the flow are caught and dropped, so a failed load leaves records
            // unchanged.
            requestFlow<CommonResponse>(
                "",
                "",
                responseType,
                body,
                responseType
            ).catch { }
            .collect { response ->
                    // The record list travels packed inside the common response's data field.
                    records.value = WithdrawalRecordResp.parseFrom(response.data.value).listList
                }
        }
    }
}
