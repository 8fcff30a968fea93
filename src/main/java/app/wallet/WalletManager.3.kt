package app.wallet

import ad.detail.keys.StringDecoder
import app.prefs.PreferenceStore
import EvteLin.AppContextHolder
import account.delete.UserManager as UserSession
import app.envcheck.AdFreeStatus
import app.sdk.tracking.AdSdkFacade
import app.ads.interstitial.ApiTypeResolver
import app.ads.interstitial.requestFlow
import app.model.WalletActionEvent
import app.task.RewardAmount2
import app.task.TaskRewardRecord
import api.signing.CommonParamsProvider
import api.signing.PrePayApi
import api.signing.RequestSigner
import app.placeholder.AppLogger as AppLog
import network.RequestBuilder
import remote.ApiFlow
import eventbus.EventBus
import eventbus.EventBusProvider
import MidaVio.TaskState
import sdkconfig.SdkConfig
import androidx.core.app.proto.GetPaymentPolicy
import androidx.core.app.proto.PrePay
import androidx.core.app.proto.Response
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

object WalletManager {

    @JvmField
    val taskKey: String = StringDecoder.decode("", "")
    @JvmField
    val balanceKey: String = StringDecoder.decode("", "")
    @JvmField
    val pointsKey: String = StringDecoder.decode("", "")
    @JvmField
    val cashCountKey: String = StringDecoder.decode("", "")

    var initialized = AtomicBoolean(false)
    val cashFlow: MutableStateFlow<Int> = MutableStateFlow(PreferenceStore.instance.getInt(StringDecoder.decode("", ""), 0))
    val balanceFlow: MutableStateFlow<Int> = MutableStateFlow(PreferenceStore.instance.getInt(StringDecoder.decode("", ""), 0))
    val pointsFlow: MutableStateFlow<Int> = MutableStateFlow(PreferenceStore.instance.getInt(StringDecoder.decode("", ""), 0))
    var walletItems: List<WalletItem>? = null

    fun getCashThreshold() = 5

    fun init() {
        if (!initialized.compareAndSet(false, true)) {
            return
        }
        AppLog.log(StringDecoder.decode("", ""))
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            postUserInfo()
        }
        val processLifecycleOwner = ProcessLifecycleOwner.get()
        val processScope = processLifecycleOwner.lifecycleScope
        processScope.launch {
            cashFlow.collect { PreferenceStore.instance.setInt(taskKey, it) }
        }
        val processLifecycleOwner1 = ProcessLifecycleOwner.get()
        val processScope1 = processLifecycleOwner1.lifecycleScope
        processScope1.launch {
            balanceFlow.collect { PreferenceStore.instance.setInt(balanceKey, it) }
        }
        val processLifecycleOwner2 = ProcessLifecycleOwner.get()
        val processScope2 = processLifecycleOwner2.lifecycleScope
        processScope2.launch {
            pointsFlow.collect { PreferenceStore.instance.setInt(pointsKey, it) }
        }

        ProcessLifecycleOwner.get().apply {
            EventBusProvider.get(EventBus::class.java).register(this, TaskRewardRecord::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { event: TaskRewardRecord ->
                if (event.amount > 0) {
                    cashFlow.value += event.amount
                }
                if (event.point > 0) {
                    pointsFlow.value += event.point
                }
            }
        }

        val taskReward = ProcessLifecycleOwner.get()
        val register = EventBusProvider.get(EventBus::class.java)
        val type = RewardAmount2::class.java.name
        register.register(taskReward, type, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { event: RewardAmount2 ->
            val amount = event.amount.toIntOrNull()
            if (amount != null) {
                val point = event.point.toIntOrNull()
                if (point != null) {
                    if (amount > 0) {
                        cashFlow.value += amount
                    }
                    if (point > 0) {
                        pointsFlow.value += point
                    }
                }
            }
        }

        val balanceEvent = ProcessLifecycleOwner.get()
        val balanceRegister = EventBusProvider.get(EventBus::class.java)
        val event2 = WalletActionEvent::class.java.name
        balanceRegister.register(balanceEvent, event2, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { event: WalletActionEvent ->
            cashFlow.value = event.cash
            balanceFlow.value = event.balance
            pointsFlow.value = event.points
            if (event.needSave && event.key.isNotEmpty() && event.value.isNotEmpty()) {
                PreferenceStore.instance.setString(event.key, event.value)
            }
        }
    }

    suspend fun fetchPaymentPolicy(walletConfigCallback: WalletConfigCallback? = null) {
        val req = GetPaymentPolicy.GetPaymentPolicyReq.newBuilder()
            .setCommon(CommonParamsProvider.getCommonParams())
            .setTaskId(StringDecoder.decode("", ""))
            .setOpenid(UserSession.userInfoFlow.value?.openid.orEmpty())
            .setType(3)
            .build()
        val requestInfo = RequestSigner.post(StringDecoder.decode("", ""), req)
        val typeToken = ApiTypeResolver.resolve(Response.CommonResponse::class.java)
        requestFlow("", "", typeToken, requestInfo, typeToken)
                .catch {
                }
                .collect {
                    walletConfigCallback?.onResult(it)
                }
    }

    fun getFirstItem(): WalletItem? = walletItems?.first()

    suspend fun postUserInfo() {

        val bodyObj = JSONObject()
        bodyObj.put(StringDecoder.decode("", ""), AppContextHolder.appContext!!.packageName)
        bodyObj.put(StringDecoder.decode("", ""), UserSession.userInfoFlow.value?.openid.orEmpty())
        // result unused, only the call itself is made
        AdSdkFacade.getInstance().getSdkConfig()
        bodyObj.put(StringDecoder.decode("", ""), AdFreeStatus.isAdFree())

        val builder = RequestBuilder.create(StringDecoder.decode("", ""))
            .add(StringDecoder.decode("", ""), AppContextHolder.appContext!!.packageName)
            .add(StringDecoder.decode("", ""), UserSession.userInfoFlow.value?.openid.orEmpty())
        AdSdkFacade.getInstance().getSdkConfig()
        val request = builder.add(StringDecoder.decode("", ""), SdkConfig.getAppSDKTime())
        ApiFlow.fromRequest(request, ApiTypeResolver.resolve(String::class.java))
            .collect {

            }
    }

    fun getCashCount() = PreferenceStore.instance.getInt(cashCountKey, 0)

    fun reduceCashCount() {
        PreferenceStore.instance.setInt(cashCountKey, Math.max(0, getCashCount() - 5))
    }

    fun requestWithdraw(walletItemData: WithdrawItem, withdrawCallback: WithdrawResultListener?) {
        val packageManager = AppContextHolder.appContext!!.packageManager
        val applicationInfo = packageManager.getPackageInfo(AppContextHolder.appContext!!.packageName, 0)
        val req = PrePay.PrePayReq.newBuilder()
            .setCommon(CommonParamsProvider.getCommonParams())
            .setOpenid(UserSession.userInfoFlow.value?.openid.orEmpty())
            .setWithdrawalType(1)
            .setFlag(walletItemData.flag)
            .setAmount((walletItemData.cash * TaskState.localManager.progress).toInt())
            .setGoldAmount((walletItemData.cash * TaskState.localManager.progress / 10000f).toInt())
            .setTaskId(StringDecoder.decode("", ""))
            .setDesc(AppContextHolder.appContext!!.resources.getString(applicationInfo.applicationInfo.labelRes) + StringDecoder.decode("", ""))
            .setPayMode(1)
            .build()
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            PrePayApi.getInstance().submitWithdraw(req)
                .catch {
                }
                .collect {
                    withdrawCallback?.onWithdrawResult(walletItemData, it)
                    submitWithdraw(walletItemData.cash.toInt())
                }
        }
    }

    suspend fun submitWithdraw(localCash: Int) {

        val bodyObj = JSONObject()
        bodyObj.put(StringDecoder.decode("", ""), AppContextHolder.appContext!!.packageName)
        bodyObj.put(StringDecoder.decode("", ""), UserSession.userInfoFlow.value?.openid.orEmpty())
        // result unused, only the call itself is made
        AdSdkFacade.getInstance().getSdkConfig()
        bodyObj.put(StringDecoder.decode("", ""), AdFreeStatus.isAdFree())
        bodyObj.put(
            StringDecoder.decode("", ""),
            JSONObject().put(StringDecoder.decode("", ""), localCash).toString()
        )
        val builder = RequestBuilder.create(StringDecoder.decode("", ""))
            .add(StringDecoder.decode("", ""), AppContextHolder.appContext!!.packageName)
            .add(StringDecoder.decode("", ""), UserSession.userInfoFlow.value?.openid.orEmpty())
        AdSdkFacade.getInstance().getSdkConfig()
        val request = builder.add(StringDecoder.decode("", ""), SdkConfig.getAppSDKTime())
            .add(
                StringDecoder.decode("", ""),
                JSONObject().put(StringDecoder.decode("", ""), localCash).toString()
            )
        ApiFlow.fromRequest(request, ApiTypeResolver.resolve(String::class.java)).collect {  }
    }
}
