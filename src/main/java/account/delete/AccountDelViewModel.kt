/*
 * Backs the account-deletion screen. It exposes a fixed list of four function items as a state
 * flow. On deleteAccount it builds a request from the common params and the current user's openid,
 * signs it and sends it through requestFlow. It then publishes the parsed reply in deleteResult,
 * which stays null until a response arrives.
 */
package account.delete

import android.app.Application
import androidx.core.app.proto.AccountDel
import androidx.core.app.proto.Response
import androidx.lifecycle.viewModelScope
import api.signing.CommonParamsProvider
import api.signing.PrePayApi
import app.ads.interstitial.ApiTypeResolver
import app.ads.interstitial.AppResources
import app.ads.interstitial.StringViewModel
import app.ads.interstitial.requestFlow
import ad.detail.keys.StringTable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * 账号注销 ViewModel
 */
class AccountDelViewModel(application: Application) : StringViewModel(application) {

    val deleteResult = MutableStateFlow<AccountDel.AccountDelResp?>(null)

    /**
     * The list is built once on first access, and getDefaultFunctions returns that same instance
     * on every call.
     */
    private val defaultFunctionsLazy = lazy {
        listOf(
            FunctionItem(
                AppResources.StringRes.account_del_function_1,
                AppResources.IconRes.ic_account_del_function_1,
                FunctionTypes.FUNCTION_TYPE_1
            ),
            FunctionItem(
                AppResources.StringRes.account_del_function_2,
                AppResources.IconRes.ic_account_del_function_2,
                FunctionTypes.FUNCTION_TYPE_2
            ),
            FunctionItem(
                AppResources.StringRes.account_del_function_3,
                AppResources.IconRes.ic_account_del_function_3,
                FunctionTypes.FUNCTION_TYPE_3
            ),
            FunctionItem(
                AppResources.StringRes.account_del_function_4,
                AppResources.IconRes.ic_account_del_function_4,
                FunctionTypes.FUNCTION_TYPE_4
            )
        )
    }

    /**
     * This initializer calls getDefaultFunctions during construction, so defaultFunctionsLazy must
     * stay declared above it, or it would still be null here.
     */
    val functionList = MutableStateFlow<List<FunctionItem>>(getDefaultFunctions())

    fun getDefaultFunctions(): List<FunctionItem> {
        return defaultFunctionsLazy.value
    }

    fun deleteAccount() {
        val request = AccountDel.AccountDelReq.newBuilder()
            .setCommon(CommonParamsProvider.getCommonParams())
            .setOpenid(UserManager.userInfoFlow.value?.openid)
            .build()

        // The request is built on the calling thread before launch, and the coroutine is cancelled
        // when the ViewModel is cleared.
        viewModelScope.launch {
            val method = StringTable.lookupKey("", "")
            val call = PrePayApi.signRequest(method, request)
            val responseType = ApiTypeResolver.typeTokenOf(Response.CommonResponse::class.java)
            // The catch only covers failures upstream of it, so an exception thrown inside collect
            // is not swallowed there.
            requestFlow(
                "",
                "",
                responseType,
                call,
                responseType
            ).catch {
                // 请求失败时忽略
            }.collect { response ->
                val result = AccountDel.AccountDelResp.parseFrom(response.data.value)
                // Each successful response overwrites the previous result.
                deleteResult.value = result
            }
        }
    }
}
