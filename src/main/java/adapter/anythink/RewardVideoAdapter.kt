/*
 * Wraps an AnyThink rewarded video ad behind RewardAdApi and routes the SDK's listener callbacks
 * into the reporting methods inherited from AdSourceReporter. The init block creates the SDK ad
 * once. It registers this adapter as the listener and attaches a local extra map that carries a
 * JSON string of context values. requestAd then attaches the status listener and starts loading.
 * getBidPrice, showAd and the callbacks read the same rewardVideoAd field, which destroy clears to
 * null. A reward callback stored through setRewardVerifyCallback is invoked from onReward.
 */
package adapter.anythink

import android.app.Activity
import android.view.ViewGroup
import ObroNo.AdEventListener
import ObroNo.AdSlotInfo
import ObroNo.RewardAdApi
import ObroNo.RewardVerifyCallback
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.b.w.core.detail.GatherEntry
import org.json.JSONObject
import session.Session
import ads.scheduling.DeviceHelper as AdRuntime
import ad.detail.keys.StringTable

/**
 * 激励视频广告适配器（AnyThink广告平台）
 * 
 * 使用AnyThink广告平台SDK实现激励视频广告功能
 * 继承AdSourceReporter获得埋点和状态监听能力
 * 实现ATRewardVideoListener监听广告状态，实现RewardAdApi接口
 * 
 * 功能：
 * 1. 加载激励视频广告
 * 2. 展示激励视频广告
 * 3. 处理广告事件回调（加载、点击、展示、关闭、奖励等）
 * 4. 数据埋点上报
 */
class RewardVideoAdapter(adInfo: AdSlotInfo) : AdSourceReporter(adInfo), ATRewardVideoListener,
    RewardAdApi {
    
    /** AnyThink 激励视频广告实例 */
    private var rewardVideoAd: ATRewardVideoAd? = null
    
    /** 奖励验证回调 */
    private var rewardVerifyCallback: RewardVerifyCallback? = null

    /** 广告附加信息（首次使用时生成） */
    private val adInfoJson by lazy {
        // This is built on first access, which happens inside init through extraParams.
        // AdRuntime.appContext must therefore already be non-null when the adapter is constructed,
        // or the !! throws.
        JSONObject().apply {
            put(
                StringTable.getString("", ""),
                AdRuntime.appContext!!.packageName
            )
            put(
                StringTable.getString("", ""),
                uuid
            )
            put(
                StringTable.getString("", ""),
                adInfo.platformAdId
            )
            put(
                StringTable.getString("", ""),
                Session.getSid()
            )
        }
    }
    
    /** 额外参数（作为 local extra 传给广告SDK） */
    private val extraParams: Map<String, Any> by lazy {
        // The map holds one entry whose value is adInfoJson serialised to text, so the SDK
        // receives a String rather than the JSONObject itself.
        LinkedHashMap<String, Any>().apply {
            put(StringTable.getString("", ""), adInfoJson.toString())
        }
    }

    /**
     * Initialisers run in declaration order, so both lazy delegates above already exist when this
     * block reads extraParams. Moving those properties below init would leave their delegates
     * unset at this point.
     */
    init {
        // 创建广告实例
        // 优先使用当前Activity，没有时使用Application Context
        val activityContext =
            AdRuntime.getOrCreateCache().activityTracker?.getCurrentActivity()
                ?: AdRuntime.appContext!!
        // If no Activity is tracked, the application context is used instead. If that is also
        // null, the !! throws and construction fails.
        rewardVideoAd = ATRewardVideoAd(activityContext, adInfo.platformAdId).apply {
            // The listener is attached before any load, so every SDK callback for this ad instance
            // reaches this adapter.
            setAdListener(this@RewardVideoAdapter)
            // 设置 extra 参数（包含广告附加信息）
            setLocalExtra(extraParams)
        }
    }
    
    /**
     * 设置奖励验证回调
     * 当用户获得奖励时触发
     * 
     * @param onRewardVerifyCallback 奖励验证回调
     */
    override fun setRewardVerifyCallback(onRewardVerifyCallback: RewardVerifyCallback) {
        // Each call replaces the previously stored callback. If none was ever set, onReward does
        // nothing.
        this.rewardVerifyCallback = onRewardVerifyCallback
    }

    /**
     * 加载广告
     * 
     * 开始加载激励视频广告数据，加载完成后会触发onRewardedVideoAdLoaded回调
     */
    override fun requestAd() {
        // The base class call runs before the null check, so it still happens after destroy has
        // cleared the ad.
        super.requestAd()

        // The local copy gives a non-null reference for the calls below. After destroy the field
        // is null, so no status listener is set and no load starts.
        val rewardVideoAd = rewardVideoAd ?: return

        // 设置广告源状态监听
        rewardVideoAd.setAdSourceStatusListener(statusListener)
        // 加载广告
        rewardVideoAd.load()
    }

    /**
     * 获取广告的eCPM价格
     * 
     * 从已加载的广告信息中提取eCPM价格
     * 
     * @return eCPM价格
     */
    override fun getBidPrice(): Int {
        // 获取广告状态，包含eCPM等详细信息
        val adStatus = rewardVideoAd?.checkAdStatus()
        // When the ad is gone or has no status, null is passed to getEcpmValue, and its result is
        // converted with toInt.
        return getEcpmValue(adStatus?.atTopAdInfo).toInt()
    }

    /**
     * 展示广告
     * 
     * 展示已加载的激励视频广告
     * 
     * @param activity 当前Activity
     * @param parentView 广告容器（激励视频广告不使用）
     * @param flyweightShowCallback 展示回调（激励视频广告不使用）
     */
    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdEventListener?) {
        // 激励视频广告不需要 container，直接展示
        rewardVideoAd?.show(activity)
    }
    
    /**
     * 释放广告资源
     * 
     * 释放广告实例
     */
    override fun destroy() {
        super.destroy()
        // Any SDK callback that arrives after this point reads a null rewardVideoAd. It then
        // passes null to GatherEntry and to checkAdStatus's safe call.
        rewardVideoAd = null
    }

    /**
     * 广告加载成功回调
     * 
     * 广告数据加载完成，可以展示
     * 自动上报加载成功埋点
     */
    override fun onRewardedVideoAdLoaded() {
        // 获取广告状态对象
        val mAdStatus = rewardVideoAd?.checkAdStatus()
        // 上报广告已填充事件
        reportLoad(
            mAdStatus?.atTopAdInfo,
            GatherEntry.gather(rewardVideoAd),
            GatherEntry.getRequestId(rewardVideoAd)
        )
    }
    
    /**
     * 广告加载失败回调
     * 
     * 广告加载失败时触发，上报加载失败埋点
     * 
     * @param adError 错误信息
     */
    override fun onRewardedVideoAdFailed(adError: AdError) {
        // 上报加载失败，传递错误码和错误描述
        onLoadFailed(adError.code.toIntOrNull() ?: 0, adError.desc)
    }
    
    /**
     * 广告开始播放回调
     * 
     * 广告开始展示给用户时触发
     * 
     * @param atAdInfo 广告信息
     */
    override fun onRewardedVideoAdPlayStart(atAdInfo: ATAdInfo) {
        // 上报广告展示事件
        reportFailure(atAdInfo, GatherEntry.getRequestId(rewardVideoAd))
    }
    
    /**
     * 广告播放结束回调
     * 
     * 广告播放完成时触发
     * 
     * @param atAdInfo 广告信息
     */
    override fun onRewardedVideoAdPlayEnd(atAdInfo: ATAdInfo) = Unit

    /**
     * 广告被点击回调
     * 
     * 用户点击广告时触发
     * 
     * @param atAdInfo 广告信息
     */
    override fun onRewardedVideoAdPlayClicked(atAdInfo: ATAdInfo) {
        // 上报广告被点击事件
        reportFilled(atAdInfo, GatherEntry.getRequestId(rewardVideoAd))
    }
    
    /**
     * 广告播放错误回调
     * 
     * 广告播放失败时触发
     * 
     * @param adError 错误信息
     * @param atAdInfo 广告信息
     */
    override fun onRewardedVideoAdPlayFailed(adError: AdError, atAdInfo: ATAdInfo) {
        // 上报广告展示失败，传递错误码和错误描述
        onShowFailed(adError.code.toIntOrNull() ?: 0, adError.desc)
    }
    
    /**
     * 广告播放关闭回调
     * 
     * 用户关闭广告时触发
     * 
     * @param atAdInfo 广告信息
     */
    override fun onRewardedVideoAdClosed(atAdInfo: ATAdInfo) {
        // 上报广告关闭事件
        onShowFinished()
    }

    /**
     * 用户获得奖励回调
     * 
     * 用户完成激励视频观看时触发
     * 
     * @param atAdInfo 广告信息
     */
    override fun onReward(atAdInfo: ATAdInfo) {
        // 触发奖励验证回调，通知用户已获得奖励
        rewardVerifyCallback?.onVerified()
    }
}
