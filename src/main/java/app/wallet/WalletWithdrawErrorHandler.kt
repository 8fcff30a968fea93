/*
 * Handles errors in a CommonResponse flow by telling the listener the withdrawal FAILED for this
 * item. The error cause is ignored.
 */
package app.wallet

import androidx.core.app.proto.Response
import kotlinx.coroutines.flow.FlowCollector

class WalletWithdrawErrorHandler(private val withdrawCallback: WithdrawResultListener?, private val walletItemData: WithdrawItem) : suspend (FlowCollector<Response.CommonResponse>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Response.CommonResponse>, cause: Throwable) {

        // Nothing is emitted, so the flow ends without a value, and a null listener hears nothing.
        withdrawCallback?.onWithdrawResult(WithdrawErrorCode.FAILED, walletItemData)
    }

}
