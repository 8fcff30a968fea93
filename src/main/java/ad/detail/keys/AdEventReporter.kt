/*
 * Receives ad lifecycle callbacks from TrackListener and forwards each one to AdSdkFacade with an
 * action type chosen per callback. Some model ids (300 or 500, depending on the callback) also get
 * a server report through launchReport. The callbacks share two pieces of state:
 * firstLoadReported, which limits reportAdLoad to one call per instance, and a persisted counter
 * under countKey that onAdClose increments. launchReport runs in the process lifecycle scope, so
 * callers return before the request is built or sent.
 */
package ad.detail.keys

import ads.scheduling.TrackListener
import ad.bid.FirstTaskHelper
import android.app.Activity
import androidx.core.app.proto.Response
import androidx.core.app.proto.RewardAdReportDot
import androidx.lifecycle.ApplicationLifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import api.signing.CommonParamsProvider
import api.signing.RequestSigner
import app.ads.interstitial.ApiTypeResolver
import app.ads.interstitial.requestFlow
import app.ads.load.AdSlotManager
import app.placeholder.AppLogger as AppLog
import app.sdk.tracking.AdSdkFacade
import app.sync.SyncScheduler
import ObroNo.AdRequestChecker
import actions.AdActionType
import MidaVio.TaskState
import app.prefs.PreferenceStore
import prompt.PromptDialog
import account.delete.UserManager
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.json.JSONObject
import ad.detail.keys.StringTable as BaseActivity

class AdEventReporter : TrackListener {

    /**
     * Set on the first qualifying reward-verify callback and never reset, so reportAdLoad fires at
     * most once per reporter instance.
     */
    @JvmField
    var firstLoadReported = false

    /**
     * Preference key resolved once at construction; onAdClose reads and increments the integer
     * stored under it.
     */
    @JvmField
    val countKey = BaseActivity.resolveString("", "")

    override fun onAdBid(
        uuid: String, slotId: Int, modelId: Int, platformId: Int,
        adId: String, waterfallPlatformId: Int, waterfallId: String, price: Int
    ) {
        AdRequestChecker.requireParams("", "", uuid, "", "", adId, "", "", waterfallId)
        // The bid callback carries no timing or request id, so LOAD is reported with result 1,
        // time length 0 and an empty request id.
        AdSdkFacade.reportAdAction(
            AdActionType.LOAD,
            uuid, slotId, modelId, platformId,
            adId, waterfallPlatformId, waterfallId, price, 1, 0L, ""
        )
        // Only model ids 300 and 500 also get the server report, with price widened to Long for
        // the request builder.
        if (modelId == 300 || modelId == 500) {
            launchReport(
                AdActionType.LOAD,
                uuid, slotId, platformId, adId, waterfallPlatformId, waterfallId, price.toLong(), 1, 0L
            )
        }
    }

    override fun onAdShow(
        slotId: Int, modelId: Int, showActivity: Activity?
    ) {
        // The dialog appears only for model 500 with a non-null activity, and only when
        // PromptDialog.canShow allows it for that activity.
        if (modelId == 500 && showActivity != null) {
            if (PromptDialog.canShow(showActivity)) {
                PromptDialog.show(showActivity, 2001)
            }
        }
    }

    override fun onAdStart(
        uuid: String, slotId: Int, modelId: Int, platformId: Int,
        adId: String, waterfallPlatformId: Int, waterfallId: String, price: Int,
        timeLength: Long, requestId: String
    ) {
        // Clears the lifecycle observer's canChangeIcon flag as soon as an ad starts; nothing in
        // this class sets it back.
        ApplicationLifecycleObserver.SINGLETON.canChangeIcon = false
        AdSdkFacade.reportAdAction(
            AdActionType.CLICK,
            uuid, slotId, modelId, platformId,
            adId, waterfallPlatformId, waterfallId, price, 1, timeLength, requestId
        )
        if (modelId == 300 || modelId == 500) {
            launchReport(
                AdActionType.CLICK,
                uuid, slotId, platformId, adId, waterfallPlatformId,
                waterfallId, price.toLong(), 1, timeLength
            )
        }
    }

    override fun onAdEnd(
        uuid: String, slotId: Int, modelId: Int, platformId: Int,
        adId: String, waterfallPlatformId: Int, waterfallId: String, price: Int,
        result: Int, timeLength: Long
    ) {
        AdRequestChecker.requireParams(
            "", "",
            uuid, "", "",
            adId, "", "", waterfallId
        )
    }

    override fun onAdError(
        uuid: String, slotId: Int, modelId: Int, platformId: Int,
        platformAdId: String, price: Int, code0: Int, code1: Int
    ) {
        // Errors go straight to reportAdResult with both codes, and no server report is launched
        // for them.
        AdSdkFacade.reportAdResult(
            uuid, slotId, modelId, platformId, platformAdId,
            price, code0, code1
        )
    }

    override fun onAdLoad(
        uuid: String, slotId: Int, modelId: Int, platformId: Int,
        adId: String, waterfallPlatformId: Int, waterfallId: String, price: Int,
        timeLength: Long, requestId: String
    ) {
        AppLog.log(BaseActivity.resolveString("", "") +
                slotId + BaseActivity.resolveString("", "") + requestId)
        AdSdkFacade.reportAdAction(
            AdActionType.CLOSE,
            uuid, slotId, modelId, platformId,
            adId, waterfallPlatformId, waterfallId, price, 1, timeLength, requestId
        )
        // For models 300 and 500 this callback triggers fetchEcpmLevel, but no report through
        // launchReport.
        if (modelId == 300 || modelId == 500) {
            UserManager.fetchEcpmLevel()
        }
    }

    override fun onAdRewardVerify(
        uuid: String, slotId: Int, modelId: Int, platformId: Int,
        adId: String, waterfallPlatformId: Int, waterfallId: String, price: Int,
        result: Int, timeLength: Long, contentMap: Map<*, *>?, requestId: String
    ) {
        // Unlike the bid, start and load callbacks, this one passes on the result it receives
        // instead of a fixed 1.
        AdSdkFacade.reportAdAction(
            AdActionType.LOADED,
            uuid, slotId, modelId, platformId,
            adId, waterfallPlatformId, waterfallId, price, result, timeLength, requestId
        )
        // Null or empty maps skip the JSON report. Otherwise each key is turned into a string, so
        // the keys 1 and "1" collapse into one entry, and the later put wins.
        if (!contentMap.isNullOrEmpty()) {
                val jsonObject = JSONObject()
                contentMap.forEach { (key, value) ->
                    jsonObject.put(key.toString(), value)
                }
                val jsonString = jsonObject.toString()
                // modelId is passed twice: once in its usual position and again just before the
                // JSON string.
                AdSdkFacade.reportRewardJson(
                    uuid, slotId, modelId, platformId,
                    adId, waterfallPlatformId, waterfallId, price, modelId, jsonString
                )
        }
        // Here only model 500 gets the server report, which is narrower than the 300-or-500 rule
        // in the other callbacks.
        if (modelId == 500) {
            launchReport(
                AdActionType.LOADED,
                uuid, slotId, platformId, adId, waterfallPlatformId, waterfallId, price.toLong(), result, timeLength
            )
        }
        // Four model ids report eCPM. The first of them to arrive also sets firstLoadReported. For
        // example, a 200 event followed by a 500 event gives exactly one reportAdLoad call, made
        // for the 200 event.
        if (modelId == 100 || modelId == 200 || modelId == 300 || modelId == 500) {
            UserManager.reportEcpm(price)
            if (!firstLoadReported) {
                firstLoadReported = true
                AdSdkFacade.reportAdLoad(slotId, platformId, adId, price)
            }
        }
        // Records for slots 1010 and 1012 are saved through FirstTaskHelper for any model id.
        if (slotId == 1010 || slotId == 1012) {
            FirstTaskHelper.saveAdRecord(uuid, slotId, platformId, adId, price)
        }
    }

    override fun onAdClose(
        uuid: String, slotId: Int, modelId: Int, platformId: Int,
        adId: String, waterfallPlatformId: Int, waterfallId: String, price: Int,
        result: Int, timeLength: Long, activityTime: Long, showActivity: Activity?,
        requestId: String
    ) {
        AdSdkFacade.reportAdAction(
            AdActionType.SHOW,
            uuid, slotId, modelId, platformId,
            adId, waterfallPlatformId, waterfallId, price, result, timeLength, requestId
        )
        if (modelId == 300 || modelId == 500) {
            // Read-increment-write on the persisted counter, starting from 0 when the key is
            // absent; two qualifying closes leave it at 2.
            val count = PreferenceStore.getInstance().getInt(countKey, 0) + 1
            PreferenceStore.getInstance().putInt(countKey, count)
            launchReport(
                AdActionType.SHOW,
                uuid, slotId, platformId, adId, waterfallPlatformId, waterfallId, price.toLong(), result, timeLength
            )
            // A follow-up ad is requested only when TaskState reports that it is not running: slot
            // 2000 after model 500 and slot 1030 after model 300.
            if (!TaskState.isRunning()) {
                if (modelId == 500) {
                    AdSlotManager.instance.requestAd(2000)
                } else {
                    AdSlotManager.instance.requestAd(1030)
                }
            }
        }
        // Close reports eCPM for models 100 and 500 only, which is a different set from the
        // reward-verify path.
        if (modelId == 100 || modelId == 500) {
            UserManager.reportEcpm(price)
        }
    }

    // 在进程生命周期作用域中异步上报，失败时忽略
    fun launchReport(
        actionType: AdActionType,
        uuid: String, slotId: Int, platformId: Int,
        adId: String, waterfallId: Int, wfId: String,
        price: Long, result: Int, timeLength: Long
    ) {
        // Launching in the process-wide scope lets the report outlive the activity that triggered
        // it, and the caller never waits for it.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            // The timestamp is server time in whole seconds (12345 ms becomes 12). The parameter
            // waterfallId fills wfid, and wfId fills wfadid.
            val request = RewardAdReportDot.TaskReportDotRequest.newBuilder()
                .setCommon(CommonParamsProvider.getCommonParams())
                .setTs(SyncScheduler.serverTimeMillis / 1000)
                .setUuid(uuid)
                .setActtype(actionType.typeCode)
                .setSlotid(slotId)
                .setPfid(platformId)
                .setPfadid(adId)
                .setWfid(waterfallId)
                .setWfadid(wfId)
                .setPr(price)
                .setResult(result)
                .setTl(timeLength)
                .build()
            // The request is posted through RequestSigner to a path resolved from the string
            // table.
            val call = RequestSigner.post(BaseActivity.resolveString("", ""), request)
            // The same resolved CommonResponse type is passed twice to requestFlow.
            val responseType = ApiTypeResolver.resolveType(Response.CommonResponse::class.java)
            // Any error is swallowed by catch and emitted values are dropped by collect, so
            // callers get no feedback on whether the report arrived.
            requestFlow("", "", responseType, call, responseType)
                .catch {}
                .collect {}
        }
    }
}
