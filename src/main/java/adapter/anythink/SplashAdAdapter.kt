package adapter.anythink

import android.app.Activity
import android.view.ViewGroup
import ObroNo.AdEventListener
import ObroNo.AdSlotInfo
import ObroNo.SplashAdApi
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import com.b.w.core.detail.GatherEntry
import errors.AdTimeoutError
import ads.scheduling.DeviceHelper as AdRuntime
import ad.detail.keys.StringTable

/**
 * 开屏广告适配器（AnyThink广告平台）
 * 
 * 使用AnyThink广告平台SDK实现开屏广告功能
 * 继承AdSourceReporter获得埋点和状态监听能力
 * 实现ATSplashAdListener监听广告状态，实现SplashAdApi接口
 * 
 * 功能：
 * 1. 加载开屏广告（支持超时控制）
 * 2. 展示开屏广告
 * 3. 处理广告事件回调（加载、点击、展示、关闭等）
 * 4. 数据埋点上报
 */
class SplashAdAdapter(adInfo: AdSlotInfo) : AdSourceReporter(adInfo), ATSplashAdListener,
    SplashAdApi {
    
    /** AnyThink 开屏广告实例 */
    private val splashAd by lazy {
        // 优先使用当前Activity，没有时使用Application Context
        val activityContext =
            AdRuntime.getOrCreateCache().activityTracker?.getCurrentActivity()
                ?: AdRuntime.appContext!!

        // 创建 AnyThink 开屏广告实例
        // 参数说明：上下文、广告位ID、监听器、超时时间（毫秒）、默认广告源配置
        ATSplashAd(
            activityContext,
            adInfo.platformAdId,
            this,
            30000, // 广告加载超时时间（毫秒）
            ""  // 默认广告源配置（空）
        )
    }

    /**
     * 加载广告
     * 
     * 开始加载开屏广告数据，加载完成后会触发onAdLoaded回调
     * 加载超时会触发onAdLoadTimeout回调
     * 加载失败会触发onNoAdError回调
     */
    override fun requestAd() {
        super.requestAd()

        // 设置广告源状态监听
        splashAd.setAdSourceStatusListener(statusListener)
        
        // 设置局部 Extra 参数（通过广告平台 SDK 传递到广告源）
        // 宽高未配置（为0）时使用屏幕宽高
        val localExtra = hashMapOf<String, Any>(
            StringTable.getString("", "") to (adInfo.adWidth.takeIf { it != 0 }
                ?: AdRuntime.getScreenWidth()),  // 广告宽度
            StringTable.getString("", "") to (adInfo.adHeight.takeIf { it != 0 }
                ?: AdRuntime.getScreenHeight()) // 广告高度
        )
        splashAd.setLocalExtra(localExtra)
        
        // 开始加载广告（请求广告数据）
        splashAd.loadAd()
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
        return getEcpmValue(splashAd.checkAdStatus()?.atTopAdInfo).toInt()
    }

    /**
     * 展示广告
     * 
     * 展示已加载的开屏广告
     * 
     * @param activity 当前Activity
     * @param parentView 广告容器，用于承载开屏广告视图
     * @param flyweightShowCallback 展示回调（开屏广告不使用）
     */
    override fun showAd(activity: Activity, parentView: ViewGroup, flyweightShowCallback: AdEventListener?) {
        splashAd.show(activity, parentView)
    }

    /**
     * 广告加载超时回调
     * 
     * 上报加载超时错误：AdTimeoutError
     */
    override fun onAdLoadTimeout() {
        onLoadFailed(AdTimeoutError())  // 上报加载超时错误
    }
    
    /**
     * 广告加载成功回调
     * 
     * 广告数据加载完成，可以展示
     * 超时后才加载完成时不上报
     * 自动上报加载成功埋点
     */
    override fun onAdLoaded(isTimeout: Boolean) {
        if (!isTimeout) {
            // 获取广告状态对象
            val mAdStatus = splashAd.checkAdStatus()
            // 上报广告已填充事件
            reportLoad(
                mAdStatus?.atTopAdInfo,
                GatherEntry.gather(splashAd),
                GatherEntry.getRequestId(splashAd)
            )
        }
    }
    
    /**
     * 广告展示回调
     * 
     * 广告开始展示给用户时触发
     * 
     * @param atAdInfo 广告信息
     */
    override fun onAdShow(atAdInfo: ATAdInfo) {
        // 上报广告展示事件
        reportFailure(atAdInfo, GatherEntry.getRequestId(splashAd))
    }
    
    /**
     * 广告被点击回调
     * 
     * 用户点击广告时触发
     * 
     * @param atAdInfo 广告信息
     */
    override fun onAdClick(atAdInfo: ATAdInfo) {
        // 上报广告被点击事件
        reportFilled(atAdInfo, GatherEntry.getRequestId(splashAd))
    }
    
    /**
     * 广告关闭回调
     * 
     * 用户关闭广告时触发
     * 
     * @param atAdInfo 广告信息
     * @param atSplashAdExtraInfo 额外信息
     */
    override fun onAdDismiss(atAdInfo: ATAdInfo?, atSplashAdExtraInfo: ATSplashAdExtraInfo?) {
        // 上报广告关闭事件
        onShowFinished()
    }
    
    /**
     * 广告加载失败回调
     * 
     * 广告加载失败时触发
     * 
     * @param adError 错误信息
     */
    override fun onNoAdError(adError: AdError) {
        // 上报加载失败，传递错误码和错误描述
        onLoadFailed(adError.code.toIntOrNull() ?: 0, adError.desc)
    }
}
