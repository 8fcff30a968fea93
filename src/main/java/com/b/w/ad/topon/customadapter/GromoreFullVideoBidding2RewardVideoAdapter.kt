/*
 * Adapts a full-screen video ad from the Bytedance ad SDK to a reward-video slot of the AnyThink
 * mediation SDK. loadCustomNetworkAd parses parameters into slotId and mATConfig, initializes the
 * SDK through AlexGromoreInitManager, and then loads the ad with GromoreFullVideoAdLoadListener.
 * When the video is cached, that listener stores the ad on the adapter and then either sends a
 * client-side bid price or signals that the cache has loaded, depending on isC2SBidding. show
 * attaches a listener that turns full-screen events into reward-video callbacks, and destory
 * releases the ad's mediation manager.
 */
package com.b.w.ad.topon.customadapter

import ad.detail.keys.StringDecoder
import ads.bidding.EcpmInfoExtractor
import ads.bidding.SplashAdParams
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.alex.AlexGromoreInitManager
import com.alex.AlexGromoreUtil
import com.anythink.core.api.ATBiddingListener
import com.anythink.core.api.ATBiddingResult
import com.anythink.core.api.ATInitMediation
import com.anythink.core.api.MediationInitCallback
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot

class GromoreFullVideoBidding2RewardVideoAdapter : CustomRewardVideoAdapter() {

    /**
     * Stays null until the ad is shown, when onAdShow fills it from the ecpm data of the cached
     * ad.
     */
    @JvmField
    var networkInfoMap: Map<String, Any?>? = null

    /**
     * Set only when the video is cached; isAdReady, show, destory and the bid price all read it.
     */
    @JvmField
    var fullScreenVideoAd: TTFullScreenVideoAd? = null

    // 媒体设置信息类
    var mATConfig: SplashAdParams? = null

    /**
     * Placement id read from serverExtra by initAndVerifyRequestParams; getNetworkPlacementId also
     * reports it.
     */
    var slotId: String? = null

    /**
     * Decides how a cached ad is reported: true sends a bid result and false signals cache loaded.
     * startBiddingRequest sets it before the load starts.
     */
    var isC2SBidding: Boolean = false


    /**
     * Holds the adapter it was built for, and writes the cached ad back into it.
     */
    class GromoreFullVideoAdLoadListener(
        private val adapter: GromoreFullVideoBidding2RewardVideoAdapter
    ) : TTAdNative.FullScreenVideoAdListener {

        override fun onError(code: Int, message: String) {
            // Passes the SDK's numeric error code on as a string, together with its message.
            adapter.notifyATLoadFail(code.toString(), message)
        }

        override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
            // 广告物料加载完成的回调
        }

        override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
            // Stored before anything is reported, so isAdReady already returns true when the
            // mediation layer reacts.
            adapter.fullScreenVideoAd = ad

            if (adapter.isC2SBidding) {
                // The bid result is posted on the network request thread instead of being sent
                // from this callback directly.
                adapter.runOnNetworkRequestThread {
                    sendBidResult(adapter)
                }
            } else {
                adapter.mLoadListener?.onAdCacheLoaded()
            }
        }

        override fun onFullScreenVideoCached() {
            // 视频缓存成功的回调。
        }

        companion object {
            private fun sendBidResult(
                adapter: GromoreFullVideoBidding2RewardVideoAdapter,
            ) {
                // The price is read from the cached ad that was just stored on the adapter.
                val bestPriceInCache =
                    AlexGromoreUtil.getBestPriceInCacheNew(adapter.fullScreenVideoAd)
                // The current time in milliseconds, as a string, serves as the bid id. The
                // currency comes from mATConfig, which initAndVerifyRequestParams sets before any
                // load starts.
                adapter.mBiddingListener.onC2SBiddingResultWithCache(
                    ATBiddingResult.success(
                        bestPriceInCache,
                        "" + System.currentTimeMillis(),
                        null,
                        adapter.mATConfig!!.currency
                    ),
                    null
                )
            }
        }
    }



    override fun destory() {
        // Skips the destroy call when no ad is cached or the ad has no mediation manager.
        if (fullScreenVideoAd?.mediationManager != null) {
            fullScreenVideoAd!!.mediationManager.destroy()
        }
    }

    override fun getNetworkInfoMap(): Map<String, Any?>? {
        return networkInfoMap
    }

    override fun getNetworkName(): String? = AlexGromoreInitManager.getInstance().getNetworkName()

    override fun getNetworkPlacementId(): String? = slotId

    override fun getNetworkSDKVersion(): String? =
        AlexGromoreInitManager.getInstance().getNetworkVersion()

    /**
     * 解析服务端配置参数
     */
    fun initAndVerifyRequestParams(
        context: Context,
        serverExtra: Map<String, Any>,
        localExtra: Map<String, Any>
    ): Boolean {
        val appId: String =
            ATInitMediation.getStringFromMap(serverExtra, StringDecoder.decode("", ""))
        slotId =
            ATInitMediation.getStringFromMap(serverExtra, StringDecoder.decode("", ""))

        // Both values must be non-empty, otherwise the method returns false and leaves mATConfig
        // unchanged.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(slotId)) {
            return false
        }
        //构造媒体设置信息类
        mATConfig = SplashAdParams(context, serverExtra)
        //以本地设置为主
        mATConfig!!.refreshFromMap(localExtra)

        return true
    }


    /**
     * Returns false while no ad is cached; otherwise it uses the mediation manager's readiness.
     */
    override fun isAdReady(): Boolean = fullScreenVideoAd?.let { it.mediationManager.isReady } ?: false


    override fun loadCustomNetworkAd(
        context: Context?,
        serverExtra: Map<String, Any>,
        localExtra: Map<String, Any>
    ) {
        // Any context that is not an Activity, null included, makes the load fail at once.
        if (context !is Activity) {
            notifyATLoadFail("", StringDecoder.decode("", ""))
            return
        }

        //初始化并设置参数
        if (!initAndVerifyRequestParams(context, serverExtra, localExtra)) {
            notifyATLoadFail(
                "",
                StringDecoder.decode("", "")
            )
            return
        }

        // Initialization is asynchronous, so the ad request is built and sent only in onSuccess.
        AlexGromoreInitManager.getInstance()
            .initSDK(context, serverExtra, object : MediationInitCallback {
                override fun onFail(errorMsg: String) {
                    this@GromoreFullVideoBidding2RewardVideoAdapter.notifyATLoadFail(
                        "",
                        errorMsg
                    )
                }

                override fun onSuccess() {
                    //开始加载广告
                    val builder: AdSlot.Builder =
                        AdSlot.Builder()
                            .setCodeId(slotId) //穿山甲平台的广告位ID
                            .setImageAcceptedSize(
                                mATConfig!!.width,
                                mATConfig!!.height
                            )
                            .setMediationAdSlot(
                                MediationAdSlot.Builder().setMuted(mATConfig!!.priority == 0)
                                    .build()
                            )
                    // The optional user fields are added to the slot only when they are non-empty.
                    if (!TextUtils.isEmpty(mATConfig!!.userId)) {
                        builder.setUserID(mATConfig!!.userId)
                    }
                    if (!TextUtils.isEmpty(mATConfig!!.userData)) {
                        builder.setUserData(mATConfig!!.userData)
                    }
                    val adSlot: AdSlot = builder.build()

                    //广告加载器
                    val adNative: TTAdNative = TTAdSdk.getAdManager().createAdNative(context)

                    //发起广告加载
                    adNative.loadFullScreenVideoAd(
                        adSlot,
                        GromoreFullVideoAdLoadListener(this@GromoreFullVideoBidding2RewardVideoAdapter)
                    )
                }
            })
    }

    override fun show(activity: Activity?) {
        // Showing an ad that is not ready does nothing, and no callback is fired.
        if (!isAdReady()) {
            return
        }

        fullScreenVideoAd!!.setFullScreenVideoAdInteractionListener(object :
            TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdShow() {
                // networkInfoMap is refreshed at impression time, so it carries the ecpm data of
                // the ad that was actually shown.
                networkInfoMap = EcpmInfoExtractor.buildEcpmMap(fullScreenVideoAd)
                mImpressionListener?.onRewardedVideoAdPlayStart()
                // The reward is reported at show time, together with play start, and not when the
                // video completes.
                mImpressionListener?.onReward()
            }

            override fun onAdVideoBarClick() {
                mImpressionListener?.onRewardedVideoAdPlayClicked()
            }

            override fun onAdClose() {
                mImpressionListener?.onRewardedVideoAdClosed()
            }

            override fun onVideoComplete() {
                mImpressionListener?.onRewardedVideoAdPlayEnd()
            }

            override fun onSkippedVideo() {
                // 跳过视频的回调
            }
        })

        // The activity is passed on as received, so it may be null.
        fullScreenVideoAd!!.showFullScreenVideoAd(activity)
    }

    override fun startBiddingRequest(
        context: Context?,
        serverExtra: Map<String, Any>,
        localExtra: Map<String, Any>,
        biddingListener: ATBiddingListener?
    ): Boolean {
        // The flag must be set before loading, so that the cache callback sends a bid result
        // instead of a cache-loaded signal.
        isC2SBidding = true
        loadCustomNetworkAd(context, serverExtra, localExtra)
        // Returns true whatever the outcome; failures arrive later through notifyATLoadFail.
        return true
    }
}
