/*
 * Reports ad-task results to a server and passes the granted reward on through an event bus. On
 * construction it fetches a status and caches it in PreferenceStore as a boolean, which isRunning
 * reads back. startTaskAt forwards an AdEvent's fields to launchReport. launchReport signs and
 * posts a report, decodes the reward amount and posts a TaskReward event. launchPreReport sends a
 * similar request and ignores the answer. All network work runs in GlobalScope coroutines, so each
 * call returns at once and its results arrive later.
 */
package app.model

import MidaVio.TaskManager
import app.prefs.PreferenceStore
import ad.detail.keys.StringTable
import account.delete.UserManager
import api.signing.CommonParamsProvider
import api.signing.RequestSigner
import app.ads.interstitial.ApiTypeResolver
import app.ads.interstitial.requestFlow
import app.sync.SyncScheduler
import eventbus.EventBus
import eventbus.EventBusProvider
import androidx.core.app.proto.FirstTask.GetFirstTaskStatusReq
import androidx.core.app.proto.FirstTask.GetFirstTaskStatusResp
import androidx.core.app.proto.Response.CommonResponse
import androidx.core.app.proto.RewardAmount.RewardAmountResponse
import androidx.core.app.proto.RewardAmount.TaskReportRequest
import androidx.core.app.proto.RewardAmountPre.TaskReportPreRequest
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch

/**
 * 任务奖励管理器，上报广告任务记录
 */
class TaskRewardReporter : TaskManager {

    /**
     * Left empty, so only startTaskAt sends a report.
     */
    override fun startTask(
        force: Boolean,
        serverTaskParams: AdEvent?,
    ) {
    }

    /**
     * A null serverTaskParams still sends a report, with every ad field falling back to the
     * defaults set in launchReport.
     */
    override fun startTaskAt(
        taskPosition: String,
        serverTaskParams: AdEvent?,
    ) {
        launchReport(
            uuid = serverTaskParams?.uuid,
            taskPosition = taskPosition,
            slotId = serverTaskParams?.slotId,
            platformId = serverTaskParams?.platformId,
            adId = serverTaskParams?.adId,
            price = serverTaskParams?.price,
            adActivityTime = serverTaskParams?.adActivityTime,
        )
    }

    override fun getProgress(): Float {
        return 100f * 100f
    }

    /**
     * Returns true until a successful launchFetchStatus response is stored, and false afterwards
     * only if the server status was not 1.
     */
    override fun isRunning(): Boolean = PreferenceStore.getInstance().getBoolean(firstTaskKey, true)

    /**
     * Property initializers and init blocks run in source order, so this key is set before the
     * init block below launches the fetch that writes it.
     */
    private val firstTaskKey = StringTable.keyOf("", "")

    init {
        launchFetchStatus()
    }

    fun launchFetchStatus() {
        val request = GetFirstTaskStatusReq.newBuilder()
            .setCommon(CommonParamsProvider.getCommonParams())
            .build()

        GlobalScope.launch {
            val call = RequestSigner.post(StringTable.keyOf("", ""), request)
            val responseType = ApiTypeResolver.resolve(CommonResponse::class.java)
            requestFlow("", "", responseType, call, responseType)
                .catch { }
                .collect {
                    // Only code 200 updates the cache; other codes, and errors swallowed by catch,
                    // leave the stored value unchanged.
                    if (it.code == 200) {
                        val response = GetFirstTaskStatusResp.parseFrom(it.data.value.toByteArray())
                        PreferenceStore.getInstance().putBoolean(firstTaskKey, response.status == 1)
                    }
                }
        }
    }

    fun launchReport(
        uuid: String?,
        taskPosition: String,
        slotId: Int?,
        platformId: Int?,
        adId: String?,
        price: Long?,
        adActivityTime: Long?,
    ) {
        GlobalScope.launch {
            val reportRequest = TaskReportRequest.newBuilder()
                .setCommon(CommonParamsProvider.getCommonParams())
                .setTs(SyncScheduler.getServerTimeMillis() / 1000)
                .setUuid(uuid ?: "")
                .setSlotid(slotId ?: 0)
                .setPfid(platformId ?: 0)
                .setPfadid(adId ?: "")
                .setPr(price ?: 0)
                .setTaskNo(taskPosition)
                .setOpenId(UserManager.userInfoFlow.value?.openid ?: "")
                .setTst(adActivityTime ?: 0)
                .build()

            val call = RequestSigner.post(StringTable.keyOf("", ""), reportRequest)
            val responseType = ApiTypeResolver.resolve(CommonResponse::class.java)
            requestFlow("", "", responseType, call, responseType)
                .catch { }.collect { item ->
                    var amount: Long = 0
                    try {
                        val response = RewardAmountResponse.parseFrom(item.data.value.toByteArray())
                        val reward = response.rdList[0]
                        amount = reward.amount
                    } catch (e: Exception) {
                        // 解析失败时奖励金额按 0 上报
                    }
                    // An event is posted for every emitted item, whatever its code, and the code
                    // goes into TaskReward so listeners can tell a failure apart. The toInt call
                    // truncates amounts outside the Int range.
                    EventBusProvider
                        .get(EventBus::class.java)
                        .post(
                            TaskReward::class.java.name,
                            TaskReward(item.code, taskPosition, amount.toInt()),
                            0L,
                        )
                }
        }
    }

    fun launchPreReport(
        taskId: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long?,
    ) {
        GlobalScope.launch {
            val preRequest = TaskReportPreRequest.newBuilder()
                .setCommon(CommonParamsProvider.getCommonParams())
                .setSlotid(slotId)
                .setPfid(platformId)
                .setPfadid(adId)
                .setPr(price ?: 0)
                .setTaskNo(taskId)
                .setOpenId(UserManager.userInfoFlow.value?.openid ?: "")
                .build()

            val call = RequestSigner.post(
                StringTable.keyOf("", ""),
                preRequest,
            )
            val responseType = ApiTypeResolver.resolve(CommonResponse::class.java)
            // The response is collected only to drive the request, and any failure is swallowed by
            // catch.
            requestFlow("", "", responseType, call, responseType).catch { }.collect { }
        }
    }
}
