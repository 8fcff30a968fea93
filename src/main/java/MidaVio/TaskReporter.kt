/*
 * Sends signed protobuf task reports to a server and turns the reply into reward callbacks and a
 * wallet balance change. reportTask builds a TaskReportRequest from the ad details, the current
 * user's openid and the server time, signs it, sends it through requestFlow and, on code 200,
 * reads the first reward amount, tells the listener on the main thread and adds the amount to
 * WalletManager.coinBalance. checkTask reuses that path without ad details, while reportPreTask
 * sends a separate pre-report whose outcome is discarded.
 */
package MidaVio

import androidx.core.app.proto.Response
import androidx.core.app.proto.RewardAmount
import androidx.core.app.proto.RewardAmountPre
import api.signing.CommonParamsProvider
import api.signing.RequestSigner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import app.ads.interstitial.ApiTypeResolver
import app.ads.interstitial.requestFlow
import ad.detail.keys.StringDecoder
import time.ServerClock
import account.delete.UserManager
import app.wallet.WalletManager

object TaskReporter {

    /**
     * Null arguments become empty strings or zero before building. All work runs in a coroutine on
     * the given scope, so the call returns before anything is sent.
     */
    fun reportTask(
        uuid: String?,
        taskId: String,
        slotId: Int?,
        platformId: Int?,
        adId: String?,
        price: Long?,
        adActivityTime: Long?,
        taskCheckCallback: TaskListener?,
        coroutineScope: CoroutineScope
    ) {
        coroutineScope.launch {
            // Ts is whole seconds of server time, for example 12,999 ms becomes 12.
            val request = RewardAmount.TaskReportRequest.newBuilder()
                .setCommon(CommonParamsProvider.getCommonParams())
                .setTs(ServerClock.currentTimeMillis() / 1000)
                .setUuid(uuid ?: "")
                .setSlotid(slotId ?: 0)
                .setPfid(platformId ?: 0)
                .setPfadid(adId ?: "")
                .setPr(price ?: 0L)
                .setTaskNo(taskId)
                .setOpenId(UserManager.userInfoFlow.value?.openid ?: "")
                .setTst(adActivityTime ?: 0L)
                .build()
            val signedRequest = RequestSigner.sign(StringDecoder.decode("", ""), request)
            val parser = ApiTypeResolver.resolve(Response.CommonResponse::class.java)
            // Catch only sees failures of the request flow itself, and its error callback runs in
            // the collector's context rather than being switched to Main.
            requestFlow("", "", parser, signedRequest, parser)
                .catch {
                    // the request itself failed, report a generic error code
                    taskCheckCallback?.onError(99999, StringDecoder.decode("", ""))
                }
                .collect { response ->
                    if (response.code == 200) {
                        // the granted coins are taken from the first reward entry, 0 if none can be read
                        val coinNum = try {
                            // An empty reward list makes index 0 throw, so the listener still
                            // receives onReward(0).
                            RewardAmount.RewardAmountResponse.parseFrom(response.data.value.toByteArray())
                                .rdList[0].amount
                        } catch (e: Exception) {
                            0L
                        }
                        // The callback is posted to Main so a listener can touch UI, and the
                        // balance update below does not wait for it.
                        coroutineScope.launch(Dispatchers.Main) {
                            taskCheckCallback?.onReward(coinNum)
                        }
                        val flow = WalletManager.coinBalance
                        // The balance is updated even when taskCheckCallback is null.
                        flow.value = flow.value + coinNum.toInt()
                    } else {
                        coroutineScope.launch(Dispatchers.Main) {
                            taskCheckCallback?.onError(response.code, response.msg)
                        }
                    }
                }
        }
    }

    fun checkTask(taskId: String, taskCheckCallback: TaskListener?, coroutineScope: CoroutineScope) {
        // Price and activity time are passed as 0, which matches what reportTask would substitute
        // for null.
        reportTask(null, taskId, null, null, null, 0L, 0L, taskCheckCallback, coroutineScope)
    }

    fun reportPreTask(taskId: String, slotId: Int, platformId: Int, adId: String?, price: Long?) {
        // GlobalScope ties this request to no caller lifecycle, and there is no listener to report
        // to.
        GlobalScope.launch {
            val request = RewardAmountPre.TaskReportPreRequest.newBuilder()
                .setCommon(CommonParamsProvider.getCommonParams())
                .setSlotid(slotId)
                .setPfid(platformId)
                .setPfadid(adId ?: "")
                .setPr(price ?: 0L)
                .setTaskNo(taskId)
                .setOpenId(UserManager.userInfoFlow.value?.openid ?: "")
                .build()
            val signedRequest = RequestSigner.sign(StringDecoder.decode("", ""), request)
            val parser = ApiTypeResolver.resolve(Response.CommonResponse::class.java)
            // fire and forget: errors and responses are ignored
            requestFlow("", "", parser, signedRequest, parser)
                .catch { }
                .collect { }
        }
    }
}
