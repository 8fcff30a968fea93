package ObroNo

// 各类广告的标记接口，适配器按所属类型实现

/** 开屏广告 */
interface SplashAdApi

/** 插屏广告 */
interface AdInstanceCallback

/** 全屏视频广告 */
interface AdCallback

/** 信息流广告 */
interface AdInstance

/** 横幅广告 */
interface AdView

/** 随 Activity 一起销毁的广告 */
interface ActivityBoundAd

/** 激励视频广告：奖励校验通过时回调 */
interface RewardAdApi {
    fun setRewardVerifyCallback(onRewardVerifyCallback: RewardVerifyCallback)
}

interface RewardVerifyCallback {
    fun onVerified()
}
