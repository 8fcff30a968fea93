/*
 * Serves a full-screen interstitial ad from the GDT SDK through the mediation framework's
 * reward-video adapter contract. loadCustomNetworkAd reads the app id, unit id and optional
 * payload from serverExtra, initialises the SDK through BitmapResourceGetter, and then either
 * hands the request to a GDTATAdapter or builds its own UnifiedInterstitialAD in loadFullScreenAd.
 * The unifiedInterstitialAD field is created during loading and read by show, isAdReady and the
 * download-confirm listeners; destory clears it. The ad's callbacks become load, bidding and
 * impression events, and exposure also reports the reward. startBiddingRequest sets isExtraLoad
 * before loading, so a received ad is reported as a bid price instead of a plain load.
 */
package com.b.w.ad.topon.customadapter

import ad.detail.keys.StringDecoder
import ads.bidding.BiddingNoticeAdapter
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.anythink.core.api.ATAdConst
import com.anythink.core.api.ATBidRequestInfoListener
import com.anythink.core.api.ATBiddingListener
import com.anythink.core.api.ATBiddingResult
import com.anythink.core.api.ATInitMediation
import com.anythink.core.api.MediationInitCallback
import com.anythink.network.gdt.GDTATAdapter
import com.anythink.network.gdt.GDTATInitManager
import com.anythink.network.gdt.GDTDownloadFirmInfo
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener
import com.qq.e.comm.compliance.DownloadConfirmCallBack
import com.qq.e.comm.compliance.DownloadConfirmListener
import com.qq.e.comm.util.AdError
import java.lang.ref.WeakReference

/**
 * Also acts as the UnifiedInterstitialMediaListener for its own ad; show registers it, so video
 * progress events reach mImpressionListener through the onVideo methods below.
 */
class TencentFullVideoBidding2RewardVideoAdapter : CustomRewardVideoAdapter(), UnifiedInterstitialMediaListener {
    /**
     * The one ad instance. Each load path overwrites it, so a second load replaces the first
     * instance without destroying it. It is null before any load and after destory.
     */
    var unifiedInterstitialAD: UnifiedInterstitialAD? = null
    
    var appId: String? = null
    var unitId: String? = null
    /**
     * An optional token. When it is non-empty outside a bidding request, the ad is built with it
     * through the five-argument constructor instead of receiving load params.
     */
    var payload: String? = null
    /**
     * Set from localExtra in loadFullScreenAd. When it is true, each received ad gets a
     * download-confirm listener that forwards the confirmation step to the impression listener.
     */
    var adClickConfirmStatus = false

    /**
     * Set to true only by startBiddingRequest and not reset in this class. After one bidding
     * request, every later load on this instance reports through the bidding listener and skips
     * the payload branch.
     */
    var isExtraLoad = false
    /**
     * Only used as the log tag for the Log.e call in show.
     */
    var TAG = "GDTATInterstitialAdapter"
    
    
    /**
     * The same BitmapResourceGetter singleton also handles initSDK, exposure tracking, load params
     * and bid request info in this adapter.
     */
    override fun getMediationInitManager(): ATInitMediation? {
        return BitmapResourceGetter.getInstance()
    }


    /**
     * The name and version come from GDTATInitManager, not from the init manager returned above.
     */
    override fun getNetworkName(): String? {
        return GDTATInitManager.getInstance().getNetworkName()
    }

    override fun getNetworkSDKVersion(): String? {
        return GDTATInitManager.getInstance().getNetworkVersion()
    }

    /**
     * The load starts only once SDK init succeeds. Everything after the emptiness check runs
     * asynchronously in the init callback, so a failure can be reported either synchronously or
     * later.
     */
    override fun loadCustomNetworkAd(context: Context, serverExtra: Map<String, Any>, localExtra: Map<String, Any>?) {
        appId = ATInitMediation.getStringFromMap(serverExtra, StringDecoder.lookupKey(
   "", ""
        ))
        unitId = ATInitMediation.getStringFromMap(serverExtra, StringDecoder.lookupKey(
   "", ""
        ))
        payload = ATInitMediation.getStringFromMap(serverExtra, StringDecoder.lookupKey(
   "", ""
        ))
        // TextUtils.isEmpty treats null and "" alike, so both an absent key and an empty value
        // fail the load here, before any SDK init. An empty payload is allowed.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId)) {
            notifyATLoadFail("", StringDecoder.lookupKey("",""))
            return
        }
        // An init failure passes its message to notifyATLoadFail with an empty error code, and no
        // ad object is created.
        BitmapResourceGetter.getInstance().initSDK(context, serverExtra, object : MediationInitCallback {
            override fun onSuccess() {
                // A mixed-format type of 0 delegates the whole request to a fresh GDTATAdapter
                // through thirdPartyLoad. Any other value builds the interstitial in this class.
                if (getMixedFormatAdType() == 0) {
                    thirdPartyLoad(GDTATAdapter(), context, serverExtra, localExtra)
                } else {
                    loadFullScreenAd(context, serverExtra, localExtra)
                }
            }

            override fun onFail(errorMsg: String) {
                notifyATLoadFail("", errorMsg)
            }

        })
    }

    /**
     * Builds one of two ad variants, applies a fixed video option and starts loading. The outcome
     * arrives later through the listener: onADReceive and then onRenderSuccess, or onNoAD or
     * onRenderFail as a load failure.
     */
    fun loadFullScreenAd(context: Context?, serverExtra: Map<String, Any>, localExtra: Map<String, Any>?) {
        // The default of false applies when no value is found, and then no download-confirm
        // listener is attached.
        adClickConfirmStatus = ATInitMediation.getBooleanFromMap(localExtra, StringDecoder.lookupKey(  "", ""
        ),
                false)
        // The ad is constructed with an Activity. Any other Context, and also null, fails the load
        // before an ad object exists.
        if (context !is Activity) {
            notifyATLoadFail("", StringDecoder.lookupKey(  "", ""
            ))
            return
        }

        // For example, a non-empty payload with isExtraLoad false takes the token branch. A
        // bidding request has already set isExtraLoad, so it always takes the else branch.
        if (!TextUtils.isEmpty(payload) && !isExtraLoad) {
            // The anonymous listener reads unifiedInterstitialAD when each callback fires, so it
            // acts on whatever instance the field holds at that time.
            unifiedInterstitialAD = UnifiedInterstitialAD(context, unitId, object : UnifiedInterstitialADListener {
                override fun onADReceive() {
                    if (unifiedInterstitialAD != null) {
                        if (adClickConfirmStatus) {
                            unifiedInterstitialAD!!.setDownloadConfirmListener(AppIdDownloadConfirmListener(this@TencentFullVideoBidding2RewardVideoAdapter))
                        }
                    }
                    // In bidding mode, the ad's ecpm is reported as a successful bid in RMB cents.
                    // The current time in milliseconds serves as the token, and a
                    // BiddingNoticeAdapter wraps the ad. For example, an ecpm of 1500 becomes a
                    // bid of 1500.0. Otherwise only the load listener hears that data arrived.
                    if (isExtraLoad) {
                        val biddingListener = mBiddingListener
                        if (biddingListener != null && unifiedInterstitialAD != null) {
                            val ecpm = unifiedInterstitialAD!!.ecpm
                            val biddingNoticeAdapter = BiddingNoticeAdapter(unifiedInterstitialAD)
                            biddingListener!!.onC2SBiddingResultWithCache(ATBiddingResult.success(ecpm.toDouble(), System.currentTimeMillis().toString(), biddingNoticeAdapter, ATAdConst.CURRENCY.RMB_CENT), null)
                        }
                    } else {
                        // This is the first of two load signals. onAdCacheLoaded follows only from
                        // onRenderSuccess.
                        if (mLoadListener != null) {
                            mLoadListener!!.onAdDataLoaded()
                        }
                    }

                }

                override fun onVideoCached() {

                }

                // The integer code becomes a string by concatenation with "", so a code of 7 is
                // reported as "7".
                override fun onNoAD(adError: AdError) {
                    notifyATLoadFail("" + adError.getErrorCode(), adError.getErrorMsg())
                }

                override fun onADOpened() {

                }

                // A catch-all wraps exposure tracking, so a tracking failure cannot stop the
                // play-start and reward events that follow. The reward is reported here at
                // exposure, not when the video completes.
                override fun onADExposure() {
                    try {
                        // The ad is handed over inside a WeakReference, so the tracker alone does
                        // not keep it from being garbage collected.
                        BitmapResourceGetter.getInstance().trackExposure(trackingInfo.t(), WeakReference<Any>(unifiedInterstitialAD))
                    } catch (e: Throwable) {

                    }
                    if (mImpressionListener != null) {
                        mImpressionListener!!.onRewardedVideoAdPlayStart()
                    }
                    if (mImpressionListener != null) {
                        mImpressionListener!!.onReward()
                    }

                }

                // The ad is destroyed after the close event, but the field keeps the destroyed
                // instance until destory sets it to null.
                override fun onADClosed() {
                    if (mImpressionListener != null) {
                        mImpressionListener!!.onRewardedVideoAdClosed()
                    }
                    if (unifiedInterstitialAD != null) {
                        unifiedInterstitialAD!!.destroy()
                    }
                }

                override fun onADLeftApplication() {

                }

                override fun onADClicked() {
                    if (mImpressionListener != null) {
                        mImpressionListener!!.onRewardedVideoAdPlayClicked()
                    }
                }

                // A render failure is reported as a load failure with an empty code, even if
                // onADReceive has already signalled data.
                override fun onRenderFail() {
                    notifyATLoadFail("", StringDecoder.lookupKey(  "", ""
                    ))
                }

                // In a plain load, this completes the two-step success that began with
                // onAdDataLoaded.
                override fun onRenderSuccess() {
                    if (mLoadListener != null) {
                        mLoadListener!!.onAdCacheLoaded()
                    }
                }
            }, null, payload)
        } else {
            // Same listener behaviour as the token branch. The difference is that this ad is built
            // without a payload and gets load params from serverExtra before loading.
            unifiedInterstitialAD = UnifiedInterstitialAD(context, unitId, object : UnifiedInterstitialADListener {
                override fun onADReceive() {
                    if (unifiedInterstitialAD != null) {
                        if (adClickConfirmStatus) {
                            unifiedInterstitialAD!!.setDownloadConfirmListener(AppIdDownloadConfirmListener(this@TencentFullVideoBidding2RewardVideoAdapter))
                        }
                    }
                    if (isExtraLoad) {
                        val biddingListener = mBiddingListener
                        if (biddingListener != null && unifiedInterstitialAD != null) {
                            val ecpm = unifiedInterstitialAD!!.ecpm
                            val biddingNoticeAdapter = BiddingNoticeAdapter(unifiedInterstitialAD)
                            biddingListener!!.onC2SBiddingResultWithCache(ATBiddingResult.success(ecpm.toDouble(), System.currentTimeMillis().toString(), biddingNoticeAdapter, ATAdConst.CURRENCY.RMB_CENT), null)
                        }
                    } else {
                        if (mLoadListener != null) {
                            mLoadListener!!.onAdDataLoaded()
                        }
                    }
                }

                override fun onVideoCached() {

                }

                override fun onNoAD(adError: AdError) {
                    notifyATLoadFail("" + adError.getErrorCode(), adError.getErrorMsg())
                }

                override fun onADOpened() {

                }

                override fun onADExposure() {
                    try {
                        BitmapResourceGetter.getInstance().trackExposure(trackingInfo.t(), WeakReference<Any>(unifiedInterstitialAD))
                    } catch (e: Throwable) {

                    }
                    if (mImpressionListener != null) {
                        mImpressionListener!!.onRewardedVideoAdPlayStart()
                    }
                    if (mImpressionListener != null) {
                        mImpressionListener!!.onReward()
                    }
                }

                override fun onADClosed() {
                    if (mImpressionListener != null) {
                        mImpressionListener!!.onRewardedVideoAdClosed()
                    }
                    if (unifiedInterstitialAD != null) {
                        unifiedInterstitialAD!!.destroy()
                    }
                }

                override fun onADLeftApplication() {

                }

                override fun onADClicked() {
                    if (mImpressionListener != null) {
                        mImpressionListener!!.onRewardedVideoAdPlayClicked()
                    }
                }

                override fun onRenderFail() {
                    notifyATLoadFail("", StringDecoder.lookupKey(  "", ""
                    ))
                }

                override fun onRenderSuccess() {
                    if (mLoadListener != null) {
                        mLoadListener!!.onAdCacheLoaded()
                    }
                }
            })
            // The params have to be set before loadFullScreenAD, which runs below for both
            // branches.
            unifiedInterstitialAD!!.setLoadAdParams(BitmapResourceGetter.buildLoadAdParams(serverExtra))
        }
        // Both variants share this fixed option: autoplay policy value 1, with sound on during
        // autoplay and on the detail page. applyVideoOption is not consulted here.
        if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD!!.setVideoOption(VideoOption.Builder().setAutoPlayPolicy(1).setAutoPlayMuted(false).setDetailPageMuted(false).build())
            unifiedInterstitialAD!!.loadFullScreenAD()
        }
    }

    /**
     * Follows the same two-branch flow as loadFullScreenAd, with two differences. It takes no
     * localExtra, so adClickConfirmStatus keeps whatever value an earlier load stored. It attaches
     * InterstitialDownloadConfirmListener instead of AppIdDownloadConfirmListener.
     */
    fun loadAd(context: Context?, serverExtra: Map<String, Any>) {
        // A null or non-Activity context fails the load here too.
        if (context !is Activity) {
            notifyATLoadFail("", StringDecoder.lookupKey(  "", ""
            ))
            return
        }

        if (!TextUtils.isEmpty(payload) && !isExtraLoad) {
            unifiedInterstitialAD = UnifiedInterstitialAD(context, unitId, object : UnifiedInterstitialADListener {
                override fun onADReceive() {
                    if (unifiedInterstitialAD != null) {
                        if (adClickConfirmStatus) {
                            // InterstitialDownloadConfirmListener forwards the confirmation
                            // exactly as AppIdDownloadConfirmListener does.
                            unifiedInterstitialAD!!.setDownloadConfirmListener(InterstitialDownloadConfirmListener(this@TencentFullVideoBidding2RewardVideoAdapter))
                        }
                    }
                    if (isExtraLoad) {
                        val biddingListener = mBiddingListener
                        if (biddingListener != null && unifiedInterstitialAD != null) {
                            val ecpm = unifiedInterstitialAD!!.ecpm
                            val biddingNoticeAdapter = BiddingNoticeAdapter(unifiedInterstitialAD)
                            biddingListener!!.onC2SBiddingResultWithCache(ATBiddingResult.success(ecpm.toDouble(), System.currentTimeMillis().toString(), biddingNoticeAdapter, ATAdConst.CURRENCY.RMB_CENT), null)
                        }
                    } else {
                        if (mLoadListener != null) {
                            mLoadListener!!.onAdDataLoaded()
                        }
                    }

                }

                override fun onVideoCached() {

                }

                override fun onNoAD(adError: AdError) {
                    notifyATLoadFail("" + adError.getErrorCode(), adError.getErrorMsg())
                }

                override fun onADOpened() {

                }

                // As in loadFullScreenAd, exposure tracking failures are swallowed, and play start
                // plus reward are both reported at exposure.
                override fun onADExposure() {
                    try {
                        BitmapResourceGetter.getInstance().trackExposure(trackingInfo.t(), WeakReference<Any>(unifiedInterstitialAD))
                    } catch (e: Throwable) {

                    }

                    if (mImpressionListener != null) {
                        mImpressionListener!!.onRewardedVideoAdPlayStart()
                    }
                    if (mImpressionListener != null) {
                        mImpressionListener!!.onReward()
                    }

                }

                // The close event is reported first, and the ad is destroyed afterwards.
                override fun onADClosed() {
                    if (mImpressionListener != null) {
                        mImpressionListener!!.onRewardedVideoAdClosed()
                    }
                    if (unifiedInterstitialAD != null) {
                        unifiedInterstitialAD!!.destroy()
                    }
                }

                override fun onADLeftApplication() {

                }

                override fun onADClicked() {
                    if (mImpressionListener != null) {
                        mImpressionListener!!.onRewardedVideoAdPlayClicked()
                    }
                }

                override fun onRenderFail() {
                    notifyATLoadFail("", StringDecoder.lookupKey(  "", ""
                    ))
                }

                override fun onRenderSuccess() {
                    if (mLoadListener != null) {
                        mLoadListener!!.onAdCacheLoaded()
                    }
                }
            }, null, payload)
        } else {
            unifiedInterstitialAD = UnifiedInterstitialAD(context, unitId, object : UnifiedInterstitialADListener {
                override fun onADReceive() {
                    if (unifiedInterstitialAD != null) {
                        if (adClickConfirmStatus) {
                            unifiedInterstitialAD!!.setDownloadConfirmListener(InterstitialDownloadConfirmListener(this@TencentFullVideoBidding2RewardVideoAdapter))
                        }
                    }
                    if (isExtraLoad) {
                        val biddingListener = mBiddingListener
                        if (biddingListener != null && unifiedInterstitialAD != null) {
                            val ecpm = unifiedInterstitialAD!!.ecpm
                            val biddingNoticeAdapter = BiddingNoticeAdapter(unifiedInterstitialAD)
                            biddingListener!!.onC2SBiddingResultWithCache(ATBiddingResult.success(ecpm.toDouble(), System.currentTimeMillis().toString(), biddingNoticeAdapter, ATAdConst.CURRENCY.RMB_CENT), null)
                        }
                    } else {
                        if (mLoadListener != null) {
                            mLoadListener!!.onAdDataLoaded()
                        }
                    }
                }

                override fun onVideoCached() {

                }

                override fun onNoAD(adError: AdError) {
                    notifyATLoadFail("" + adError.getErrorCode(), adError.getErrorMsg())
                }

                override fun onADOpened() {

                }

                override fun onADExposure() {
                    try {
                        BitmapResourceGetter.getInstance().trackExposure(trackingInfo.t(), WeakReference<Any>(unifiedInterstitialAD))
                    } catch (e: Throwable) {

                    }
                    if (mImpressionListener != null) {
                        mImpressionListener!!.onRewardedVideoAdPlayStart()
                    }
                    if (mImpressionListener != null) {
                        mImpressionListener!!.onReward()
                    }


                }

                override fun onADClosed() {
                    if (mImpressionListener != null) {
                        mImpressionListener!!.onRewardedVideoAdClosed()
                    }
                    if (unifiedInterstitialAD != null) {
                        unifiedInterstitialAD!!.destroy()
                    }
                }

                override fun onADLeftApplication() {

                }

                override fun onADClicked() {
                    if (mImpressionListener != null) {
                        mImpressionListener!!.onRewardedVideoAdPlayClicked()
                    }
                }

                override fun onRenderFail() {
                    notifyATLoadFail("", StringDecoder.lookupKey(  "", ""
                    ))
                }

                override fun onRenderSuccess() {
                    if (mLoadListener != null) {
                        mLoadListener!!.onAdCacheLoaded()
                    }
                }
            })
            BitmapResourceGetter.getInstance()
            // As in the other non-payload branch, load params from serverExtra go on the new ad
            // before loading starts.
            unifiedInterstitialAD!!.setLoadAdParams(BitmapResourceGetter.buildLoadAdParams(serverExtra))
        }
        if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD!!.setVideoOption(VideoOption.Builder().setAutoPlayPolicy(1).setAutoPlayMuted(false).setDetailPageMuted(false).build())
            unifiedInterstitialAD!!.loadFullScreenAD()
        }
    }

    /**
     * Performs the same three lookups as the start of loadCustomNetworkAd but without the
     * emptiness check. The fields take whatever the lookups return, including null.
     */
    fun parseServerExtra(serverExtra: Map<String, Any>) {
        appId = ATInitMediation.getStringFromMap(serverExtra, StringDecoder.lookupKey("", ""))
        unitId = ATInitMediation.getStringFromMap(serverExtra, StringDecoder.lookupKey("", ""))
        payload = ATInitMediation.getStringFromMap(serverExtra, StringDecoder.lookupKey("", ""))
    }

    /**
     * Reads three integers with defaults of 0, 1 and -1 and applies them to the existing ad. It
     * does nothing before an ad is created, so it only has an effect when called after
     * construction and before loading. For example, extra holding only a muted value of 1 yields
     * muted playback, policy 1 and no duration limit.
     */
    fun applyVideoOption(extra: Map<String, Any>) {
        val muted = ATInitMediation.getIntFromMap(extra, StringDecoder.lookupKey("", ""), 0)
        val autoPlayPolicy = ATInitMediation.getIntFromMap(extra, StringDecoder.lookupKey("", ""), 1)
        // -1 means no maximum video duration is set
        val maxVideoDuration = ATInitMediation.getIntFromMap(extra, StringDecoder.lookupKey("", ""), -1)
        if (unifiedInterstitialAD != null) {
            // Only a muted value of exactly 1 mutes the ad. Any other value, including the default
            // 0, leaves sound on for both autoplay and the detail page.
            val videoOption = VideoOption.Builder().setAutoPlayMuted(muted == 1).setDetailPageMuted(muted == 1).setAutoPlayPolicy(autoPlayPolicy).build()
            unifiedInterstitialAD!!.setVideoOption(videoOption)
            if (maxVideoDuration != -1) {
                unifiedInterstitialAD!!.setMaxVideoDuration(maxVideoDuration)
            }
        }
    }

    /**
     * Registers this adapter as the media listener before showing, so the onVideo callbacks below
     * fire for this ad. A null activity shows nothing, and the log line is still written whenever
     * an ad exists.
     */
    override fun show(activity: Activity?) {
        if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD!!.setMediaListener(this)
            if (activity != null) {
                unifiedInterstitialAD!!.showFullScreenAD(activity)
            }
            Log.e(TAG,
                    StringDecoder.lookupKey(  "", ""
            ))
        }
    }



    /**
     * Holds whatever unitId the last load or getBidRequestInfo stored, and null before either
     * runs.
     */
    override fun getNetworkPlacementId(): String? {
        return unitId
    }

    
    
    /**
     * A missing ad reads as not ready. Otherwise the result is the ad's own isValid flag.
     */
    override fun isAdReady(): Boolean {
        return (unifiedInterstitialAD?.isValid ?: false) as Boolean
    }

    /**
     * Completion reports only the play end. The reward has already been sent from onADExposure.
     */
    override fun onVideoComplete() {
        if (mImpressionListener != null) {
            mImpressionListener!!.onRewardedVideoAdPlayEnd()
        }
    }

    override fun onVideoInit() {

    }

    override fun onVideoLoading() {

    }

    /**
     * A playback error goes to the impression listener as a play failure, not as a load failure,
     * with the code concatenated into a string.
     */
    override fun onVideoError(error: AdError) {
        if (mImpressionListener != null) {
            mImpressionListener!!.onRewardedVideoAdPlayFailed("" + error.getErrorCode(), error.getErrorMsg())
        }
    }

    /**
     * onADExposure also sends a play-start event, so one show can deliver
     * onRewardedVideoAdPlayStart twice.
     */
    override fun onVideoStart() {
        if (mImpressionListener != null) {
            mImpressionListener!!.onRewardedVideoAdPlayStart()
        }
    }

    override fun onVideoPause() {

    }

    override fun onVideoReady(duration: Long) {

    }

    override fun onVideoPageOpen() {

    }

    override fun onVideoPageClose() {

    }

    /**
     * The media listener is detached before destroy. Nulling the field makes isAdReady return
     * false and lets the null checks elsewhere skip the released ad.
     */
    override fun destory() {
        if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD!!.setMediaListener(null)
            unifiedInterstitialAD!!.destroy()
            unifiedInterstitialAD = null
        }
    }

    /**
     * Switches this instance into bidding mode and runs the normal load path, returning true at
     * once. The price is delivered later from onADReceive through mBiddingListener, not through
     * the biddingListener argument, and a failure still goes through notifyATLoadFail.
     */
    override fun startBiddingRequest(context: Context, serverExtra: Map<String, Any>, localExtra: Map<String, Any>?, biddingListener: ATBiddingListener?): Boolean {
        isExtraLoad = true
        loadCustomNetworkAd(context, serverExtra, localExtra)
        return true
    }

    /**
     * Stores unitId so that getNetworkPlacementId can report it, then delegates the bid request
     * info to BitmapResourceGetter.
     */
    override fun getBidRequestInfo(applicationContext: Context, serverExtra: Map<String, Any>, localExtra: Map<String, Any>?, bidRequestInfoListener: ATBidRequestInfoListener?) {
        unitId = ATInitMediation.getStringFromMap(serverExtra, StringDecoder.lookupKey(  "", ""
        ))
        BitmapResourceGetter.getInstance().requestBidInfo(applicationContext, serverExtra, localExtra, bidRequestInfoListener)
    }

    /**
     * Packs the scene, info URL and callback into a GDTDownloadFirmInfo and passes it, with the
     * activity, to the impression listener. It does nothing once destory has cleared the ad or
     * when no impression listener is set. It holds a strong reference to the adapter for as long
     * as the ad keeps the listener.
     */
    private class InterstitialDownloadConfirmListener(private val interstitialAdapter: TencentFullVideoBidding2RewardVideoAdapter) : DownloadConfirmListener {
        override fun onDownloadConfirm(activity: Activity?, scenes: Int, appInfoUrl: String?, confirmCallBack: DownloadConfirmCallBack?) {
            if (interstitialAdapter.unifiedInterstitialAD != null) {
                val downloadFirmInfo = GDTDownloadFirmInfo()
                downloadFirmInfo.appInfoUrl = appInfoUrl
                downloadFirmInfo.scenes = scenes
                downloadFirmInfo.confirmCallBack = confirmCallBack
                if (interstitialAdapter.mImpressionListener != null) {
                    interstitialAdapter.mImpressionListener!!.onDownloadConfirm(activity, downloadFirmInfo)
                }
            }
        }
    }


    /**
     * Works exactly like InterstitialDownloadConfirmListener. loadFullScreenAd attaches this one,
     * while loadAd attaches the other.
     */
    private class AppIdDownloadConfirmListener(private val interstitialAdapter: TencentFullVideoBidding2RewardVideoAdapter) : DownloadConfirmListener {
        override fun onDownloadConfirm(activity: Activity?, scenes: Int, appInfoUrl: String?, confirmCallBack: DownloadConfirmCallBack?) {
            if (interstitialAdapter.unifiedInterstitialAD != null) {
                val downloadFirmInfo = GDTDownloadFirmInfo()

                downloadFirmInfo.appInfoUrl = appInfoUrl
                downloadFirmInfo.scenes = scenes
                downloadFirmInfo.confirmCallBack = confirmCallBack

                if (interstitialAdapter.mImpressionListener != null) {
                    interstitialAdapter.mImpressionListener!!.onDownloadConfirm(activity, downloadFirmInfo)
                }
            }
        }
    }
}
