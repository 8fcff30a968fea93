/*
 * Holds the wallet's withdrawal tiers and carries out a withdrawal for one of them. applyConfig
 * loads a CoinBalance into walletItems and loginDays here, and into the shared
 * WalletManager.cashFlow and AdCountManager.adViewCount. checkWithdraw then tests a tier against
 * those values, and submitWithdraw sends a PrePay request and reports the server's answer. Both
 * report through a WithdrawCallback, and when that callback is null the results are dropped.
 */
package app.wallet

import account.delete.UserManager
import ad.detail.keys.StringDecoder
import api.signing.CommonParamsProvider
import api.signing.RequestSigner
import android.app.Application
import androidx.core.app.proto.PrePay
import androidx.core.app.proto.Response
import androidx.lifecycle.viewModelScope
import app.ads.interstitial.ApiTypeResolver
import app.ads.interstitial.StringViewModel
import app.ads.interstitial.requestFlow
import EvteLin.AppContextHolder
import app.placeholder.AppLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class WithdrawViewModel(application: Application) : StringViewModel(application) {
    /**
     * Stays null until applyConfig runs, and both the list and its entries may hold nulls.
     */
    val walletItems = MutableStateFlow<List<WalletItem?>?>(null)
    val loginDays = MutableStateFlow(0)
    // The tiers in the order they are taken: by their coins
    val sortedItemsFlow = walletItems.map { items -> items.orEmpty().sortedBy { it?.coin } }

    /**
     * Login days and the ad view count come only from the first tier's additional data. A missing
     * list, tier or field sets them to 0, and a missing coin field sets the balance to 0.
     */
    fun applyConfig(walletConfigData: CoinBalance) {
        walletItems.value = walletConfigData.list
        WalletManager.cashFlow.value = walletConfigData.coin ?: 0
        loginDays.value = walletConfigData.list?.firstOrNull()?.additional?.loginDay ?: 0
        AdCountManager.adViewCount = walletConfigData.list?.firstOrNull()?.additional?.viewCount ?: 0
    }

    /**
     * The checks run in the order coins, ad views, login days, and only the first unmet one is
     * reported; START_WITHDRAW means every check passed. The limits are inclusive: a 100-coin tier
     * passes with a balance of 100 and gets COIN_DISCONTENT with 99.
     */
    fun checkWithdraw(walletItemData: WalletItem, withdrawCallback: WithdrawCallback?) {
        if (walletItemData.coin > WalletManager.cashFlow.value) {
            withdrawCallback?.onWithdrawResult(WithdrawErrorCode.COIN_DISCONTENT, walletItemData)
            return
        }

        // A tier with no additional data or no view requirement counts as needing 0 views, so it
        // passes this check.
        if ((walletItemData.additional?.needViewCount ?: 0) > AdCountManager.adViewCount) {
            withdrawCallback?.onWithdrawResult(WithdrawErrorCode.VIEW_COUNT_DISCONTENT, walletItemData)
            return
        }

        AppLogger.log(
            StringDecoder.lookupKey(
                "",
                ""
            ) + walletItemData.additional?.needLoginDays + StringDecoder.lookupKey(
                "",
                ""
            ) + loginDays.value
        )
        if ((walletItemData.additional?.needLoginDays ?: 0) > loginDays.value) {
            withdrawCallback?.onWithdrawResult(WithdrawErrorCode.LOGIN_DAY_DISCONTENT, walletItemData)
            return
        }

        withdrawCallback?.onWithdrawResult(WithdrawErrorCode.START_WITHDRAW, walletItemData)
    }

    /**
     * Does not repeat checkWithdraw's tests. AppContextHolder.appContext must be set first,
     * because it is dereferenced with !!.
     */
    fun submitWithdraw(walletItemData: WalletItem, withdrawCallback: WithdrawCallback?) {
        val packageInfo =
            AppContextHolder.appContext!!.packageManager.getPackageInfo(AppContextHolder.appContext!!.packageName, 0)
        val body = PrePay.PrePayReq.newBuilder()
            .setCommon(CommonParamsProvider.getCommonParams())
            .setOpenid(UserManager.userInfoFlow.value?.openid ?: "")
            .setWithdrawalType(1)
            .setFlag(walletItemData.additional?.flag.orEmpty())
            .setAmount(walletItemData.coin)
            .setGoldAmount(walletItemData.coin)
            .setTaskId(StringDecoder.lookupKey("", ""))
            .setDesc("${AppContextHolder.appContext!!.resources.getString(packageInfo.applicationInfo!!.labelRes)}${StringDecoder.lookupKey("", "")}")
            .setPayMode(1)
            .build()

        // Runs in viewModelScope, so the request is cancelled when the view model is cleared.
        viewModelScope.launch {
            val resultType = ApiTypeResolver.resolve(Response.CommonResponse::class.java)
            requestFlow(
                method = "",
                source = "",
                resultType = resultType,
                call = RequestSigner.post(
                    StringDecoder.lookupKey(
                        "",
                        ""
                    ), body
                ),
                errorResultType = resultType
            ).catch {
                // Reports any exception from the request flow as FAILED instead of letting it
                // propagate.
                withdrawCallback?.onWithdrawResult(WithdrawErrorCode.FAILED, walletItemData)
            }.collect { response ->
                if (response.code == 200 || response.code == 600076) {
                    // Both 200 and 600076 count as success; any other code is reported as FAILED.
                    withdrawCallback?.onWithdrawResult(WithdrawErrorCode.SUCCESS, walletItemData)
                } else {
                    withdrawCallback?.onWithdrawResult(WithdrawErrorCode.FAILED, walletItemData)
                }
            }
        }
    }
}
