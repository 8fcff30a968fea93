/*
 * Holds the current VIP record in a lazily created state flow, seeded from bytes cached in the
 * preference store. The readers isVip, getExpireTime and getUserType only look at that flow's
 * value. refreshVipInfo launches a signed request on the process lifecycle scope and hands each
 * response to VipResponseCollector. The collector writes the cache and the flow only when the
 * last-update stamp is older than five minutes. activateVip writes a locally built record, the
 * stamp and the flow together, so a server refresh within five minutes of it leaves that record in
 * place.
 */
package account.delete

import api.signing.CommonParamsProvider
import api.signing.RequestSigner
import app.ads.interstitial.AppRoot
import app.ads.interstitial.requestFlow
import app.placeholder.AppLogger
import app.sync.SyncScheduler
import ad.detail.keys.StringTable
import app.prefs.PreferenceStore
import datetime.addHours
import datetime.addDays
import androidx.core.app.proto.Response
import androidx.core.app.proto.UserVipInfo
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * 会员管理类，负责会员信息的获取、更新和状态管理
 */
object VipManager {


    // 会员类型常量
    const val TYPE_DAILY = 1
    const val TYPE_MONTHLY = 2
    const val TYPE_YEARLY = 3
    const val TYPE_NONE = 4         // 非会员

    // 会员信息缓存时长 (5分钟)
    const val checkIntervalMillis = 5 * 60 * 1000
    @JvmField
    val vipInfoKey = StringTable.xorDecode("", "")
    // 会员信息最后更新时间
    @JvmField
    val lastUpdatedKey = StringTable.xorDecode("", "")

    // 会员信息状态流
    val vipState: MutableStateFlow<UserVipInfo.UserVipInfoResp?> by lazy {
        // The cached bytes are parsed once, on first access. With no stored key the state starts
        // as null, which every reader treats as non-VIP.
        val tempState = if (PreferenceStore.get().contains(vipInfoKey)) {
            UserVipInfo.UserVipInfoResp.parseFrom(PreferenceStore.get().getBytes(vipInfoKey, ByteArray(0)))
        } else {
            null
        }
        MutableStateFlow<UserVipInfo.UserVipInfoResp?>(tempState)
    }

    /**
     * 判断用户是否为会员
     */
    @JvmStatic
    fun isVip(): Boolean {
        val vipInfo = vipState.value
        // Types 0 and TYPE_NONE both count as non-member. expireTime is in seconds, so server
        // milliseconds are divided by 1000 before comparing.
        return vipInfo != null &&
                vipInfo.userType != TYPE_NONE &&
                vipInfo.userType != 0 &&
                vipInfo.expireTime > SyncScheduler.serverTimeMillis / 1000
    }

    /**
     * 获取会员过期时间
     */
    fun getExpireTime(): Long {
        return vipState.value?.expireTime ?: 0L
    }

    /**
     * 获取会员类型
     */
    fun getUserType(): Int {
        // A missing record reports TYPE_NONE, not 0.
        return vipState.value?.userType ?: TYPE_NONE
    }

    /**
     * 刷新会员信息
     * 从服务器获取最新会员信息
     */
    fun refreshVipInfo(onUpdated: (UserVipInfo.UserVipInfoResp) -> Unit = {}) {
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            val requestParams = UserVipInfo.UserVipInfoReq.newBuilder()
                .setCommon(CommonParamsProvider.getCommonParams())
                .build()

            val apiCall = RequestSigner.get(
                StringTable.xorDecode("", ""),
                requestParams
            )
            val responseType = AppRoot.getIRAPIType(Response.CommonResponse::class.java)

            // Request errors are swallowed, so onUpdated is not called on failure and the state
            // keeps its prior value.
            requestFlow(
                "",
                "",
                responseType,
                apiCall,
                responseType
            ).catch {
                // 忽略请求错误
            }.collect(VipResponseCollector(onUpdated))
        }
    }

    /**
     * 激活会员
     * @param vipType 会员类型
     * @return 会员过期时间戳(毫秒)
     */
    fun activateVip(vipType: Int): Long {
        // 确定到期时间戳
        val endTimestamp = when (vipType) {
            // End time is device time plus the offset, so TYPE_DAILY gives now plus 24 h. Any
            // other type gives 0, which stores an expiry of 0 and makes isVip false.
            TYPE_DAILY -> System.currentTimeMillis().addHours(24)
            TYPE_MONTHLY -> System.currentTimeMillis().addDays(1)
            TYPE_YEARLY -> System.currentTimeMillis().addDays(10)
            else -> 0L
        }

        // 构建会员信息对象
        val vipInfo = UserVipInfo.UserVipInfoResp.newBuilder()
            .setUserType(vipType)
            .setExpireTime(endTimestamp / 1000)
            .build()

        // 更新缓存
        PreferenceStore.get().putBytes(vipInfoKey, vipInfo.toByteArray())
        PreferenceStore.get().putLong(lastUpdatedKey, System.currentTimeMillis())
        vipState.value = vipInfo

        return endTimestamp
    }

    /**
     * VIP响应收集器
     */
    private class VipResponseCollector(
        private val onUpdated: (UserVipInfo.UserVipInfoResp) -> Unit
    ) : FlowCollector<Response.CommonResponse> {
        override suspend fun emit(response: Response.CommonResponse) {
            val vipInfo = UserVipInfo.UserVipInfoResp.parseFrom(response.data.value)

            // 更新缓存
            val lastUpdateTime = PreferenceStore.get().getLong(lastUpdatedKey, 0)
            // A stamp written 3 minutes ago gives 180000 ms, which is under 300000, so the server
            // record is not stored. A missing stamp reads as 0 and passes.
            if (System.currentTimeMillis() - lastUpdateTime > checkIntervalMillis) {
                AppLogger.log(StringTable.xorDecode("", "") + vipInfo)
                // Stores the raw payload bytes as received. The stamp is not rewritten here, so
                // only activateVip moves it.
                PreferenceStore.get().putBytes(vipInfoKey, response.data.value.toByteArray())
                vipState.value = vipInfo
            }

            AppLogger.log(StringTable.xorDecode("", "") + vipInfo)
            // onUpdated runs for every parsed response, whether or not the cache was replaced.
            onUpdated(vipInfo)
        }
    }
}
