package app.wallet

import ad.detail.keys.StringDecoder
import androidx.core.app.proto.PrePay
import androidx.core.app.proto.Response
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ads.interstitial.ApiTypeResolver
import app.ads.interstitial.requestFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import app.prefs.PreferenceStore as Prefs

object WalletManager : CoroutineScope by CoroutineScope(Dispatchers.Default) {

    private val _pointsFlow = MutableStateFlow(0)

    class TrailingNumberComparator : Comparator<WithdrawState?> {
        override fun compare(o1: WithdrawState?, o2: WithdrawState?): Int {
            val n1 = o1?.additional?.flag?.split(StringDecoder.decode("", ""))?.last()?.toInt()
            val n2 = o2?.additional?.flag?.split(StringDecoder.decode("", ""))?.last()?.toInt()
            return compareValues(n1, n2)
        }
    }

    fun submitWithdraw(walletItemData: WithdrawItem, callback: WithdrawResultListener?) {
        val extInfo = walletItemData.getAdditionInfo()
        val pointsBody = PrePay.PrePayReq.newBuilder()
            .setCommodityId("20018")
            .setExtInfo(extInfo?.source?:"")
            .setPayType("WECASH_APP")
            .setLangId(1)
            .setCmdKey(UserTokenHolder.instance.token.token)
            .setWechatOpenId(UserFlow.value.openId?:"")
            .setVersionName(BuildConfig.VERSION_NAME)
            .setPackageName(BuildConfig.APP_PACKAGE_NAME)
            .build()

        launch(block = SubmitWithdrawAction(pointsBody, callback, walletItemData))

    }

    class SubmitWithdrawAction(private val pointsBody: PrePay.PrePayReq,private val withdrawCallback: WithdrawResultListener?, private val walletItemData: WithdrawItem) : suspend CoroutineScope.() -> Unit {

        override suspend operator fun invoke(scope: CoroutineScope) {
            val requestBody = api.signing.Mp.post(StringDecoder.decode("", ""), pointsBody)
            val responseType = ApiTypeResolver.resolve(Response.CommonResponse::class.java)
            requestFlow("", "", responseType, requestBody, responseType)
                .catch {
                    Logger.e("WalletManager", "WalletManager submitWithdraw withdraw error: "+it.message,it)
                }.collect(WithdrawResponseCollector(withdrawCallback,walletItemData))
        }

        class WithdrawErrorHandler: suspend FlowCollector<Response.CommonResponse>.(Throwable) -> Unit {
            override suspend operator fun invoke(collector: FlowCollector<Response.CommonResponse>, error: Throwable) {
                // Errors are ignored.
            }
        }

        class WithdrawResponseCollector(
            private val withdrawCallback: WithdrawResultListener?,
            private val walletItemData: WithdrawItem
        ): FlowCollector<Response.CommonResponse> {

            override suspend fun emit(value: Response.CommonResponse) = handleResponse(value)

            private suspend fun handleResponse(withdrawResponse: Response.CommonResponse) {
                when (withdrawResponse.code) {
                    200, 600076 -> {
                        WalletManager._pointsFlow.value = WalletManager._pointsFlow.value + 1
                        Prefs.getInstance().putInt(StringDecoder.decode("", ""), WalletManager._pointsFlow.value)
                        withdrawCallback?.onWithdrawResult(ExchangeErrorCode.SUCCESS, walletItemData)
                        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
                            WithdrawItemDatabaseHolder.dao.delete(walletItemData)
                        }
                    }
                    else -> {
                        withdrawCallback?.onWithdrawResult(ExchangeErrorCode.FAILED, walletItemData)
                        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
                            WithdrawItemDatabaseHolder.dao.delete(walletItemData)
                        }
                    }
                }
            }
        }
    }

    class NoOpStringCollector : FlowCollector<String> {
        override suspend fun emit(value: String) {
            consumeString(value)
        }

        suspend fun consumeString(value: String) {
            // No-op implementation
        }
    }
}
