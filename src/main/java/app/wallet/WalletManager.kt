/*
 * Keeps the app's wallet counters (cash, balance and points) as state flows seeded from
 * preferences, writes their changes back, and sends policy, user-info and withdraw requests to the
 * server. init runs its body once per process. It starts collectors that persist the three flows
 * and registers event-bus handlers that raise points and the stored cash count from reward events,
 * or overwrite all three counters from wallet action events. Withdraws take two paths:
 * requestWithdraw reports through WithdrawErrorCode and then posts the local cash, while the
 * second submitWithdraw reports through ExchangeErrorCode, bumps a private counter and deletes the
 * stored item. countFlow holds a separate count, loaded from the stored cash count or a server
 * response, and is copied into cashFlow on demand.
 */
package app.wallet

import ad.detail.keys.StringDecoder
import app.prefs.PreferenceStore
import EvteLin.AppContextHolder
import account.delete.UserManager as UserSession
import account.delete.UserManager.userInfoFlow as UserFlow
import app.envcheck.AdFreeStatus
import app.sdk.tracking.AdSdkFacade
import app.ads.interstitial.ApiTypeResolver
import app.ads.interstitial.requestFlow
import app.model.WalletActionEvent
import app.task.RewardAmount2
import app.task.RewardAmount2 as RewardAmount
import app.task.TaskRewardRecord
import api.signing.CommonParamsProvider
import api.signing.PrePayApi
import api.signing.RequestSigner
import app.placeholder.AppLogger as AppLog
import app.placeholder.AppLogger as Logger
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean
import app.prefs.PreferenceStore as Prefs

/**
 * The object is its own CoroutineScope on Dispatchers.Default, so a plain launch here, as in
 * submitWithdraw, runs detached from any screen; no code here cancels this scope.
 */
object WalletManager : CoroutineScope by CoroutineScope(Dispatchers.Default) {

    /**
     * The JvmName keeps this getter from clashing in Java with the getInstance function below;
     * both return the object itself.
     */
    @get:JvmName("instanceValue")
    val instance get() = this
    fun getInstance() = this

    /**
     * Key under which init persists every cashFlow value.
     */
    @JvmField
    val taskKey: String = StringDecoder.decode("", "")
    @JvmField
    val balanceKey: String = StringDecoder.decode("", "")
    @JvmField
    val pointsKey: String = StringDecoder.decode("", "")
    /**
     * Key of the stored cash count that getCashCount reads and reduceCashCount lowers.
     */
    @JvmField
    val cashCountKey: String = StringDecoder.decode("", "")

    /**
     * The compare-and-set in init flips this flag, so the init body runs at most once even when
     * several threads call it.
     */
    var initialized = AtomicBoolean(false)
    /**
     * The three counters read their start values from PreferenceStore synchronously, when the
     * object is first touched.
     */
    val cashFlow: MutableStateFlow<Int> = MutableStateFlow(PreferenceStore.instance.getInt(StringDecoder.decode("", ""), 0))
    val balanceFlow: MutableStateFlow<Int> = MutableStateFlow(PreferenceStore.instance.getInt(StringDecoder.decode("", ""), 0))
    val pointsFlow: MutableStateFlow<Int> = MutableStateFlow(PreferenceStore.instance.getInt(StringDecoder.decode("", ""), 0))
    /**
     * Stays null until assigned from outside, and getFirstItem then returns null.
     */
    var walletItems: List<WalletItem>? = null

    // The coin balance under the names its callers use
    val coinBalance get() = cashFlow
    val coinsFlow get() = cashFlow
    val coinFlow get() = cashFlow
    @get:JvmName("cashThresholdFlow")
    val cashThreshold get() = cashFlow
    /**
     * Unlike the aliases above, this is a snapshot Int, not a flow to collect.
     */
    val realGain get() = cashFlow.value

    /**
     * Fixed at 5, the same step that reduceCashCount takes off the stored count.
     */
    fun getCashThreshold() = 5

    /** Starts the wallet (once) and answers that it runs. */
    fun isInitialized(): Boolean {
        // Because init runs first, this answers true on every call.
        init()
        return initialized.get()
    }

    fun init() {
        if (!initialized.compareAndSet(false, true)) {
            return
        }
        AppLog.log(StringDecoder.decode("", ""))
        // postUserInfo runs in the process lifecycle scope, so init itself returns at once.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            postUserInfo()
        }
        val processLifecycleOwner = ProcessLifecycleOwner.get()
        val processScope = processLifecycleOwner.lifecycleScope
        processScope.launch {
            // Collecting a StateFlow never completes, so each of these three writers lives as long
            // as the process scope; a StateFlow conflates, so quick successive changes may persist
            // only the latest value.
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

        // A task's coins reach the balance through TaskReporter (coinBalance); its record raises the points and the check-ins
        ProcessLifecycleOwner.get().apply {
            // A positive reward adds to points (100 plus 30 gives 130), while zero or negative
            // leaves them alone; NonEmptyIncrementer then adds one to the stored count only when
            // the record has a task position.
            EventBusProvider.get(EventBus::class.java).register(this, TaskRewardRecord::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { event: TaskRewardRecord ->
                if (event.reward > 0) {
                    pointsFlow.value += event.reward
                }
                NonEmptyIncrementer(event)
            }
        }

        val taskReward = ProcessLifecycleOwner.get()
        val register = EventBusProvider.get(EventBus::class.java)
        val type = RewardAmount2::class.java.name
        // Adds a positive reward amount to points, and TwoStepIncrementer then adds two to the
        // stored count whatever the amount.
        register.register(taskReward, type, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { event: RewardAmount2 ->
            val point = event.getRewardAmount()
            if (point > 0) {
                pointsFlow.value += point
            }
            TwoStepIncrementer(event)
        }

        val balanceEvent = ProcessLifecycleOwner.get()
        val balanceRegister = EventBusProvider.get(EventBus::class.java)
        val event2 = WalletActionEvent::class.java.name
        // Overwrites the three counters instead of adding to them, which also sets off the
        // persistence collectors; the extra string is saved only when needSave is set and both key
        // and value are non-empty.
        balanceRegister.register(balanceEvent, event2, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { event: WalletActionEvent ->
            cashFlow.value = event.cash
            balanceFlow.value = event.balance
            pointsFlow.value = event.points
            if (event.needSave && event.key.isNotEmpty() && event.value.isNotEmpty()) {
                PreferenceStore.instance.setString(event.key, event.value)
            }
        }
    }

    /** Asks the server for the payment policy; the callback hears whether it answered. */
    suspend fun fetchPaymentPolicy(walletConfigCallback: ResultCallback? = null) {
        // Request type 3; openid falls back to an empty string when no user info is loaded.
        val req = GetPaymentPolicy.GetPaymentPolicyReq.newBuilder()
            .setCommon(CommonParamsProvider.getCommonParams())
            .setTaskId(StringDecoder.decode("", ""))
            .setOpenid(UserSession.userInfoFlow.value?.openid.orEmpty())
            .setType(3)
            .build()
        val requestInfo = RequestSigner.post(StringDecoder.decode("", ""), req)
        val typeToken = ApiTypeResolver.resolve(Response.CommonResponse::class.java)
        // A thrown error reports onFailed; any response code other than 200 also reports onFailed.
        // The response body is not stored in walletItems here.
        requestFlow("", "", typeToken, requestInfo, typeToken)
                .catch {
                    walletConfigCallback?.onFailed()
                }
                .collect {
                    if (it.code == 200) walletConfigCallback?.onSuccess() else walletConfigCallback?.onFailed()
                }
    }

    fun getFirstItem(): WalletItem? = walletItems?.first()

    // The withdraw state (the first item of the policy) under the names its callers use
    @get:JvmName("withdrawStateValue")
    val withdrawState get() = getFirstItem()
    fun getWithdrawState() = getFirstItem()
    fun getCurrentState() = getFirstItem()
    fun currentState() = getFirstItem()

    /**
     * Sends the package name, openid and SDK time; both the response and any error are dropped by
     * the empty catch and collect.
     */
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
            .catch { }
            .collect {

            }
    }

    fun getCashCount() = PreferenceStore.instance.getInt(cashCountKey, 0)

    @get:JvmName("cashCountValue")
    val cashCount get() = getCashCount()

    fun reduceCashCount() {
        // Takes 5 off the stored count and clamps at zero: 7 becomes 2, 3 becomes 0.
        PreferenceStore.instance.setInt(cashCountKey, Math.max(0, getCashCount() - 5))
    }

    /**
     * Amount is cash times task progress, truncated; gold amount is that product divided by 10000,
     * so cash 3 at progress 5000 gives 15000 and 1.
     */
    fun requestWithdraw(walletItemData: WithdrawItem, withdrawCallback: WithdrawResultListener?) {
        val packageManager = AppContextHolder.appContext!!.packageManager
        val applicationInfo = packageManager.getPackageInfo(AppContextHolder.appContext!!.packageName, 0)
        val req = PrePay.PrePayReq.newBuilder()
            .setCommon(CommonParamsProvider.getCommonParams())
            .setOpenid(UserSession.userInfoFlow.value?.openid.orEmpty())
            .setWithdrawalType(1)
            .setFlag(walletItemData.flag.orEmpty())
            .setAmount((walletItemData.cash * TaskState.localManager.getProgress()).toInt())
            .setGoldAmount((walletItemData.cash * TaskState.localManager.getProgress() / 10000f).toInt())
            .setTaskId(StringDecoder.decode("", ""))
            .setDesc(AppContextHolder.appContext!!.resources.getString(applicationInfo.applicationInfo!!.labelRes) + StringDecoder.decode("", ""))
            .setPayMode(1)
            .build()
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            PrePayApi.getInstance().submitWithdraw(req)
                .catch {
                    withdrawCallback?.onWithdrawResult(WithdrawErrorCode.FAILED, walletItemData)
                }
                .collect {
                    // Codes 200 and 600076 both count as success. submitWithdraw then posts the
                    // item's cash, truncated to Int, after every response but not after a thrown
                    // error.
                    val code = if (it.code == 200 || it.code == 600076) WithdrawErrorCode.SUCCESS else WithdrawErrorCode.FAILED
                    withdrawCallback?.onWithdrawResult(code, walletItemData)
                    submitWithdraw(walletItemData.cash.toInt())
                }
        }
    }

    /**
     * Posts package name, openid, SDK time and a nested JSON string holding localCash; the result
     * and errors are ignored.
     */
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
        ApiFlow.fromRequest(request, ApiTypeResolver.resolve(String::class.java)).catch { }.collect {  }
    }

    /**
     * Private counter that starts at 0 in each process and counts successful exchanges; it is
     * separate from pointsFlow.
     */
    private val _pointsFlow = MutableStateFlow(0)

    /**
     * Orders items by the integer after the last separator in their flag; a null item or flag
     * gives null, which compareValues puts first, and a last piece that is not an integer makes
     * toInt throw.
     */
    class TrailingNumberComparator : Comparator<WithdrawState?> {
        override fun compare(o1: WithdrawState?, o2: WithdrawState?): Int {
            val n1 = o1?.additional?.flag?.split(StringDecoder.decode("", ""))?.last()?.toInt()
            val n2 = o2?.additional?.flag?.split(StringDecoder.decode("", ""))?.last()?.toInt()
            return compareValues(n1, n2)
        }
    }

    /**
     * Builds a pre-pay request with a fixed commodity id and the item's flag as ext info (empty
     * when the flag is null), then launches SubmitWithdrawAction on the object's scope and returns
     * at once.
     */
    fun submitWithdraw(walletItemData: WithdrawItem, callback: WithdrawResultListener?) {
        val extInfo = walletItemData.flag
        val pointsBody = PrePay.PrePayReq.newBuilder()
            .setCommodityId("20018")
            .setExtInfo(extInfo?:"")
            .setPayType("WECASH_APP")
            .setLangId(1)
            .setCmdKey(UserTokenHolder.instance.token.token)
            .setWechatOpenId(UserFlow.value?.openid?:"")
            .setVersionName(BuildConfig.VERSION_NAME)
            .setPackageName(BuildConfig.APP_PACKAGE_NAME)
            .build()

        launch(block = SubmitWithdrawAction(pointsBody, callback, walletItemData))

    }

    /**
     * A suspend lambda as a class: it signs and sends the request, logs a thrown error and reports
     * FAILED, and passes each response to WithdrawResponseCollector.
     */
    class SubmitWithdrawAction(private val pointsBody: PrePay.PrePayReq,private val withdrawCallback: WithdrawResultListener?, private val walletItemData: WithdrawItem) : suspend (CoroutineScope) -> Unit {

        override suspend operator fun invoke(scope: CoroutineScope) {
            val requestBody = RequestSigner.post(StringDecoder.decode("", ""), pointsBody)
            val responseType = ApiTypeResolver.resolve(Response.CommonResponse::class.java)
            requestFlow("", "", responseType, requestBody, responseType)
                .catch {
                    Logger.e("WalletManager", "WalletManager submitWithdraw withdraw error: "+it.message,it)
                    withdrawCallback?.onWithdrawResult(ExchangeErrorCode.FAILED, walletItemData)
                }.collect(WithdrawResponseCollector(withdrawCallback,walletItemData))
        }

        /**
         * Swallows any throwable it is given; its shape matches a catch handler for this flow.
         */
        class WithdrawErrorHandler: suspend (FlowCollector<Response.CommonResponse>, Throwable) -> Unit {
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
                // 200 and 600076 mean success: the private counter rises by one and is stored
                // before the callback. Both branches delete the item from the DAO on the IO
                // dispatcher, so a failed item is removed too.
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

    /**
     * Accepts each string and does nothing with it.
     */
    class NoOpStringCollector : FlowCollector<String> {
        override suspend fun emit(value: String) {
            consumeString(value)
        }

        suspend fun consumeString(value: String) {
            // No-op implementation
        }
    }

    suspend fun initCountTask() {
        // Loads countFlow from the stored cash count only when TaskState reports no running task.
        if (!TaskState.instance.isRunning()) {
            sendUserInfo()
        }
    }

    suspend fun countStoreLoop() {
        // Suspends for as long as the caller's scope lives, storing each points value.
        pointsFlow.collect(CountSaver)
    }

    suspend fun refreshLoop() {
        // Each new cash value reloads countFlow from the stored cash count; the emitted value
        // itself is not used.
        cashFlow.collect(RefreshTrigger)
    }

    object CountSaver : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            PreferenceStore.getInstance().set(StringDecoder.lookupKey("", ""), value)
        }
    }

    object RefreshTrigger : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            WalletManager.sendUserInfo()
        }
    }

    private suspend fun sendUserInfo() {
        countFlow.value = getCashCount()
    }

    fun onEraseData() {
        // tryEmit on a MutableStateFlow always succeeds, so points become 0 at once, and init's
        // collector, if running, persists the zero.
        pointsFlow.tryEmit(0)
    }

    suspend fun countSaveLoop() {
        // Suspends indefinitely, writing each countFlow value to preferences.
        countFlow.collect(CountStoreWriter)
    }

    object CountStoreWriter : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            PreferenceStore.getInstance().set(StringDecoder.lookupKey("", ""), value)
        }
    }

    object NonEmptyIncrementer : (TaskRewardRecord) -> Unit {
        override fun invoke(taskPosition: TaskRewardRecord) {
            if (taskPosition.taskPosition.isNotEmpty()) {
                // A read then a write, so a stored count of 4 becomes 5.
                val newCount = getCashCount() + 1
                PreferenceStore.getInstance().set(StringDecoder.lookupKey("", ""), newCount)
            }
        }
    }

    object TwoStepIncrementer : (RewardAmount2) -> Unit {
        override fun invoke(reward: RewardAmount2) {
            // Adds two on every reward event, so 4 becomes 6 whatever the reward amount.
            val newCount = getCashCount() + 2
            PreferenceStore.getInstance().set(StringDecoder.lookupKey("", ""), newCount)
        }
    }

    /**
     * Starts at 0 and is set by sendUserInfo, JsonCountCollector and onReceiveRewardByTopic;
     * cashFlow takes its value only through the two methods at the end.
     */
    var countFlow = kotlinx.coroutines.flow.MutableStateFlow(0)

    val city: String
        get() = SupportModel2.instance.getCountryCode()

    /**
     * The body is a key, a colon and the user id; flowOn moves the request onto IO, and
     * JsonCountCollector handles each response.
     */
    suspend fun getCashFromServer() {
        val userId = SupportModel2.instance.userId
        val bodyStr = "${StringDecoder.lookupKey("", "")} : ${userId},"
        val model = fetchApiResponse(StringDecoder.lookupKey("", ""), bodyStr.toApiPayload(null))
        model.flowOn(Dispatchers.IO).collect(JsonCountCollector)
    }

    // Reads the count from the response content; falls back to 0 when nothing was parsed
    object JsonCountCollector : FlowCollector<String> {
        override suspend fun emit(value: String) {
            val data = parseApiResponse(value)
            val content = data?.data?.content
            val json = if (content != null) {
                JSONObject(content)
            } else null
            // With no parsed content the count falls back to 0, but content that lacks this key
            // makes getInt throw, and nothing here catches it.
            val count = json?.getInt(StringDecoder.lookupKey("", "")) ?: 0
            countFlow.value = count
        }
    }

    fun onReceiveRewardByTopic(reward: RewardAmount) {
        // Adds the reward to countFlow and then copies the total into cashFlow: count 10 plus
        // reward 5 sets both to 15.
        countFlow.value += reward.getRewardAmount()
        cashFlow.tryEmit(countFlow.value)
    }

    fun getPoints(): List<TaskRewardRecord> {
        // Returns a new empty list on every call.
        return ArrayList()
    }

    fun moveCashToApprovedSection() {
        // Copies the current countFlow value into cashFlow, which init's collector then persists.
        cashFlow.tryEmit(countFlow.value)
    }

}
