/*
 * Keeps the app's sign-in state, user info and ecpm level in one singleton, each persisted in
 * PreferenceStore and exposed as a MutableStateFlow seeded from storage at startup. Every network
 * method builds a protobuf request with the common params, passes it through RequestSigner.post
 * and requestFlow, and on code 200 parses response.data bytes into its specific response type. The
 * init block watches the sign-in flow, and each time it turns true it fetches user info and then
 * the level. Sign-in can become true through login, or through reportEcpm when the server reports
 * the user as logined.
 */
package account.delete

import ad.detail.keys.StringTable
import api.signing.CommonParamsProvider
import api.signing.RequestSigner
import app.ads.interstitial.ApiTypeResolver
import app.ads.interstitial.requestFlow
import app.ads.load.AdSlotManager
import app.placeholder.AppLogger as AppLog
import app.progress.save
import androidx.core.app.proto.El.GetEcpmLevelReq
import androidx.core.app.proto.El.GetEcpmLevelResp
import androidx.core.app.proto.GetMarketingRisk.GetMarketingReq
import androidx.core.app.proto.GetMarketingRisk.GetMarketingResp
import androidx.core.app.proto.GetUinfo.GetUserInfoReq
import androidx.core.app.proto.GetUinfo.GetUserInfoResp
import androidx.core.app.proto.Load.LoadReq
import androidx.core.app.proto.Load.LoadResp
import androidx.core.app.proto.Response.CommonResponse
import androidx.core.app.proto.UserLogin.UserLoginReq
import app.prefs.PreferenceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch

/**
 * Declared as an object, so its property initializers and init block run once, in the order
 * written, on first access.
 */
object UserManager {

    // 本地存储的key
    private val loginFlagKey = StringTable.lookupKey("", "")
    private val userInfoKey = StringTable.lookupKey("", "") // 用户信息
    private val ecpmCacheKey = StringTable.lookupKey("", "") // ecpm是否已上报
    private val reservedKey = StringTable.lookupKey("", "")
    private val ecpmLevelKey = StringTable.lookupKey("", "") // ecpm等级

    // 登录态持久化
    private val loggedInState = MutableStateFlow(
        PreferenceStore.getInstance().getBoolean(StringTable.lookupKey("", ""), false)
    )

    // ecpm等级
    private val ecpmLevelFlow = MutableStateFlow(
        PreferenceStore.getInstance().getInt(StringTable.lookupKey("", ""), 0)
    )

    /**
     * Returns the mutable flow itself, so callers can both observe and overwrite the level.
     */
    fun getEcpmLevelFlow() = ecpmLevelFlow
   /**
    * Clears the sign-in flag and stored user info and resets both flows; because the sign-in flow
    * becomes false, the collector fetches nothing, and the ecpm level is left as it is.
    */
   fun logout(){
       PreferenceStore.getInstance().putBoolean(loginFlagKey, false)
       PreferenceStore.getInstance().remove(userInfoKey)
       loggedInState.value = false
       userInfoFlow.value = null
   }
    /**
     * 当前是否已登录
     */
    fun isLoggedIn(): Boolean = loggedInState.value

    fun isLogin(): Boolean = isLoggedIn()

    /**
     * 登录状态变化的 Flow
     */
    fun getLoggedInFlow(): MutableStateFlow<Boolean> = loggedInState

    /**
     * 获取本地存储的 ECPM 等级
     */
    fun getStoredEcpmLevel(): Int =
        PreferenceStore.getInstance().getInt(ecpmLevelKey, 0)

    /**
     * 获取当前 ECPM 等级
     */
    fun getEcpmLevel(): Int {
        // Reads the in-memory flow, which only fetchEcpmLevel updates after startup; reportEcpm
        // writes ecpmLevelKey without touching the flow, so this can differ from
        // getStoredEcpmLevel until the next fetch.
        return getEcpmLevelFlow().value
    }

    // 用户信息持久化
    @get:JvmName("userInfoState")
    val userInfoFlow: MutableStateFlow<GetUserInfoResp?> = run {
        // When no bytes are stored the default null makes the flow start empty; otherwise the
        // saved bytes are parsed back into a GetUserInfoResp.
        val stored = PreferenceStore.getInstance().getBytes(StringTable.lookupKey("", ""), null)
        MutableStateFlow(if (stored != null) GetUserInfoResp.parseFrom(stored) else null)
    }

    // 登录状态变为已登录时拉取用户信息和等级
    init {
        // A StateFlow collector receives the current value first, so a sign-in persisted as true
        // triggers the fetches at startup; setting the same value again emits nothing, so only a
        // change from false to true fetches anew.
        GlobalScope.launch {
            loggedInState.collect { loggedIn ->
                AppLog.logger.log(StringTable.lookupKey("", "") + loggedIn)
                if (loggedIn) {
                    // Uses GlobalScope and no callback, so results reach callers only through
                    // userInfoFlow.
                    fetchUserInfo(GlobalScope)
                    fetchEcpmLevel()
                }
            }
        }
    }

    /**
     * 获取存储的用户信息
     */
    fun getUserInfo(): GetUserInfoResp? = userInfoFlow.value

    /**
     * 暴露用户信息的 Flow
     */
    fun getUserInfoFlow(): MutableStateFlow<GetUserInfoResp?> = userInfoFlow

    /**
     * 清除用户信息
     */
    fun clearUserInfo() {
        // Removes only the persisted bytes; userInfoFlow keeps its value until logout or the next
        // successful fetch.
        PreferenceStore.getInstance().remove(userInfoKey)
    }

    /**
     * 上报ecpm（仅上报一次）
     */
    fun reportEcpm(ecpm: Int) {
        // The guard flag and the value are written before the request, so any later call, even
        // while the first request is still pending, is skipped.
        val ecpmStored = PreferenceStore.getInstance().getBoolean(ecpmCacheKey, false)
        if (!ecpmStored) {
            PreferenceStore.getInstance().putBoolean(ecpmCacheKey, true)
            PreferenceStore.getInstance().putInt(ecpmLevelKey, ecpm) // 先存起来

            // Runs on the IO dispatcher and is not tied to any caller's lifecycle.
            GlobalScope.launch(Dispatchers.IO) {
                val request = LoadReq.newBuilder()
                    .setCommon(CommonParamsProvider.getCommonParams())
                    .setEcpm(ecpm)
                    .build()
                val api = RequestSigner.post(StringTable.lookupKey("", ""), request)
                val reType = ApiTypeResolver.resolve(CommonResponse::class.java)
                requestFlow("", "", reType, api, reType)
                    .catch {
                        // Any exception in the request flow lands here and writes false under the
                        // looked-up key.
                        PreferenceStore.getInstance().putBoolean(StringTable.lookupKey("", ""), false)
                    }
                    .collect { response ->
                        if (response.code == 200) {
                            PreferenceStore.getInstance().putBoolean(StringTable.lookupKey("", ""), true)
                            val loadResp = LoadResp.parseFrom(response.data.value.toByteArray())
                            AppLog.logger.log(StringTable.lookupKey("", "") + loadResp)
                            // A logined value of 1 sets sign-in to true and any other value sets
                            // it to false; a change from false to true starts the collector's user
                            // info and level fetches.
                            loggedInState.value = (loadResp.logined==1)
                        } else {
                            AppLog.logger.log(StringTable.lookupKey("", ""))
                            PreferenceStore.getInstance().putBoolean(StringTable.lookupKey("", ""), false)
                        }
                    }
            }
        }
    }

    // The start's form: no new code; the stored sign-in stands (the collector above refreshes its user info and level)
    fun login(scope: CoroutineScope, loginCallback: ActionCallback?) {
        if (isLoggedIn()) loginCallback?.onPrimaryAction() else loginCallback?.onSecondaryAction()
    }

    /**
     * The request is built on the caller's thread and sent inside the caller's scope, so
     * cancelling that scope drops the response.
     */
    fun login(scope: CoroutineScope,platform:Int,code:String,loginCallback: ActionCallback? = null) {
        val request = UserLoginReq.newBuilder()
            .setCommon(CommonParamsProvider.getCommonParams())
            .setPlatform(platform)
            .setCode(code)
            .build()
        scope.launch() {
            val api = RequestSigner.post(StringTable.lookupKey("", ""), request)
            val reType = ApiTypeResolver.resolve(CommonResponse::class.java)
            requestFlow("", "", reType, api, reType)
                .catch {
                    // Signing, transport or parsing failures all end in the secondary callback.
                    loginCallback?.onSecondaryAction()
                }
                .collect { response ->
                    if (response.code == 200) {
                        // 成功登录
                        save(StringTable.lookupKey(
                            "",
                            ""
                        ))
                        PreferenceStore.getInstance().putBoolean(StringTable.lookupKey("", ""), true)
                        // The flag is persisted first and the flow is set second, so the
                        // collector's fetches start before the primary callback runs.
                        loggedInState.value = true
                        loginCallback?.onPrimaryAction()
                    } else {
                        // 请求成功但业务失败
                        save(StringTable.lookupKey("",
                            "") + "${response.code}",)
                        // A non-200 reply, for example code 401, has 401 appended to the saved
                        // text before the secondary callback.
                        loginCallback?.onSecondaryAction()
                    }
                }
        }
    }

    /**
     * 请求营销风险信息
     */
    fun requestMarketingRisk() {
        // The request is built and launched only when a cached openid is present.
        if (userInfoFlow.value?.openid != null) {
            val request = GetMarketingReq.newBuilder()
                .setCommon(CommonParamsProvider.getCommonParams())
                .setOpenid(userInfoFlow.value?.openid!!)
                .build()
            GlobalScope.launch {
                val api = RequestSigner.post(StringTable.lookupKey("", ""), request)
                val reType = ApiTypeResolver.resolve(CommonResponse::class.java)
                requestFlow("", "", reType, api, reType)
                    .catch {
                    }
                    .collect { commonResp ->
                        if (commonResp.code == 200) {
                            val notifyResp = GetMarketingResp.parseFrom(commonResp.data.value.toByteArray())
                        }
                    }
            }
        }
    }

    /**
     * 拉取等级信息
     */
    fun fetchEcpmLevel() {
        // Without cached user info the openid is sent as an empty string.
        val request = GetEcpmLevelReq.newBuilder()
            .setCommon(CommonParamsProvider.getCommonParams())
            .setOpenid(userInfoFlow.value?.openid ?: "")
            .build()
        GlobalScope.launch {
            val api = RequestSigner.post(StringTable.lookupKey("", ""), request)
            val reType = ApiTypeResolver.resolve(CommonResponse::class.java)
            requestFlow("", "", reType, api, reType)
                .catch {
                }
                .collect { commonResp ->
                    if (commonResp.code == 200) {
                        val userInfo = GetEcpmLevelResp.parseFrom(commonResp.data.value.toByteArray())
                        PreferenceStore.getInstance().putInt(StringTable.lookupKey("", ""), userInfo.level)
                        // The level is persisted first and the flow updated second, so
                        // getStoredEcpmLevel and getEcpmLevel agree after a successful fetch.
                        ecpmLevelFlow.value = userInfo.level
                        AppLog.logger.log(StringTable.lookupKey("",
                            "") + userInfo.level,)
                        // The ad SDK is initialised after every successful level fetch, once the
                        // new level is already in the flow.
                        AdSlotManager.getInstanceLazy().initSdk()
                    }
                }
        }
    }

    /**
     * 拉取用户信息
     */
    fun fetchUserInfo(scope: CoroutineScope, userInfoCallback: UserInfoCallback? = null) {
        AppLog.logger.log(StringTable.lookupKey("", ""))
        val request = GetUserInfoReq.newBuilder()
            .setCommon(CommonParamsProvider.getCommonParams())
            .setOpenid(userInfoFlow.value?.openid ?: "")
            .build()
        // Runs in the scope the caller passes; the collector passes GlobalScope.
        scope.launch {
            val api = RequestSigner.post(StringTable.lookupKey("", ""), request)
            val reType = ApiTypeResolver.resolve(CommonResponse::class.java)
            requestFlow("", "", reType, api, reType)
                .catch { e ->
                    userInfoCallback?.onStart()
                }
                .collect { commonResp ->
                    if (commonResp.code == 200) {
                        AppLog.logger.log(StringTable.lookupKey("", ""))
                        // The raw bytes are stored before parsing, so the userInfoFlow initializer
                        // can rebuild the same object on the next launch.
                        PreferenceStore.getInstance().putBytes(StringTable.lookupKey("",""), commonResp.data.value.toByteArray())

                        userInfoFlow.value = GetUserInfoResp.parseFrom(commonResp.data.value.toByteArray())
                        // The flow value was assigned on the line before, so the non-null
                        // assertion refers to the freshly parsed response.
                        userInfoCallback?.onUserInfoLoaded(userInfoFlow.value!!)
                    } else {
                        AppLog.logger.log(StringTable.lookupKey("",""))
                        // A non-200 reply ends in onStart, the same callback the catch block uses
                        // for failures.
                        userInfoCallback?.onStart()
                    }
                }
        }
    }
}
