/*
 * Lets an AnyThink rewarded-video slot be filled by a Ks splash-screen ad, with or without
 * client-side bidding. startBiddingRequest sets biddingStarted and then calls loadCustomNetworkAd,
 * the same entry used for plain loads. loadCustomNetworkAd parses localMap, initialises the SDK
 * through KwaiSdkManager, and then either hands the load to a KSATAdapter or calls loadSplashAd.
 * The loaded ad is reported as a bid or as a cache load, and show later wraps its view in an
 * AdContainerDialog. Fields such as splashAd, scenePosId, bidPayload, dialogStyle and
 * rewardGranted carry state between these steps.
 */
package com.b.w.ad.topon.customadapter;

import ads.bidding.AdBidNotifier;
import ads.bidding.AdContainerDialog;
import bidding.KwaiSdkManager;

import ad.detail.keys.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBidRequestInfoListener;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.network.ks.KSATAdapter;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

import java.lang.ref.WeakReference;
import java.util.Map;

public class KwaiSplashBidding2RewardVideoAdapter extends CustomRewardVideoAdapter {

   /**
    * Set when the splash load succeeds and cleared by destory; isAdReady and show both depend on
    * it.
    */
   public KsSplashScreenAd splashAd;
   public View splashView;
   /**
    * Latch shared by the end, skip and error callbacks: whichever runs first sets it, so reward,
    * failure and close are reported at most once. It is only set when mImpressionListener is
    * non-null.
    */
   public boolean rewardGranted;

   public AdContainerDialog loadingDialog;
   /**
    * Filled from the unit id in parseParams or from localParams in getBidRequestInfo; it builds
    * the KsScene and is returned as the placement id.
    */
   public long scenePosId;
   /**
    * parseParams reads this before the bid payload, because getPayloadInfo takes the price as an
    * argument.
    */
   public double bidPrice;
   /**
    * When non-empty, loadSplashAd attaches it to the scene with setBidResponseV2; otherwise the
    * request goes out without a bid response.
    */
   public String bidPayload;
   public boolean dialogStyle = false;
   public Context appContext;
   /**
    * Chooses where a successful load is reported: to mBiddingListener when true, to mLoadListener
    * when false. Only startBiddingRequest sets it.
    */
   public boolean biddingStarted = false;

   public final String logTag = getClass().getSimpleName();

   /**
    * Builds a one-ad KsScene and starts an asynchronous splash load; the result arrives only
    * through the listener below.
    */
   public final void loadSplashAd() {
        KsLoadManager.SplashScreenAdListener listener = new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int i, String s) {
                 // The SDK's integer error code is passed on as its decimal string.
                 notifyATLoadFail(String.valueOf(i), s);
            }

            @Override
            public void onRequestResult(int i) {

            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                // Stored on the bidding path as well, so show can use the same ad once the bid
                // wins.
                splashAd =ksSplashScreenAd;
                if (biddingStarted) {
                    if (mBiddingListener != null) {
                        double ecpm = 0d;
                        try{
                            // If getECPM throws, ecpm stays 0 and a bid of 0 is still reported.
                            ecpm = ksSplashScreenAd.getECPM();
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                        AdBidNotifier bidNotifier =  new AdBidNotifier(ksSplashScreenAd);
                        // Bid token is the current millisecond time as a string and the price is
                        // in RMB cents. The AdBidNotifier wrapping the ad is passed as the
                        // result's notifier.
                        mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(ecpm, String.valueOf(System.currentTimeMillis()), bidNotifier, ATAdConst.CURRENCY.RMB_CENT),null);
                    }
                } else {
                    if (mLoadListener != null) {
                        // Non-bidding path: the load only signals that the ad is cached.
                        mLoadListener.onAdCacheLoaded();
                    }
                }
            }
        };
        KsScene ksScene;
        KsScene.Builder builder = new KsScene.Builder(scenePosId)
                .adNum(1);
        if (!TextUtils.isEmpty(bidPayload)) {
            builder.setBidResponseV2(bidPayload);
        }
        ksScene = builder.build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(ksScene, listener);


   }

   /**
    * Forwards a click to the rewarded-video listener when one is set, as onAdClicked does.
    */
   public final void notifyPlayClicked() {
       if (mImpressionListener != null) {
           mImpressionListener.onRewardedVideoAdPlayClicked();
       }
   }


    @Override
    public void destory() {
        // Only drops the ad reference, after which isAdReady returns false.
        splashAd = null;

    }

    @Override
    public void getBidRequestInfo(Context context, Map<String, Object> localParams, Map<String, Object> extras , ATBidRequestInfoListener bidRequestInfoListener) {
        // Sets scenePosId before delegating, so getNetworkPlacementId has a value during the bid
        // request.
        scenePosId = ATInitMediation.getLongFromMap(localParams, StringDecoder.lookupKey("", ""));
        KwaiSdkManager.getInstance().requestBidInfo(context,localParams,extras,bidRequestInfoListener);
    }

    @Override
    public String getNetworkName() {
        return KwaiSdkManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        try {
            return  String.valueOf(scenePosId);
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String getNetworkSDKVersion() {
        return KwaiSdkManager.getInstance().getNetworkVersion();
    }

    @Override
    public boolean isAdReady() {
        // Ready requires both a loaded ad and the SDK reporting it still enabled.
        return splashAd != null && splashAd.isAdEnable();
    }

    @Override
    public void loadCustomNetworkAd(final Context context, final Map<String, Object> localMap, final Map<String, Object> serverMap) {
        // On missing ids the load fails with an empty code, and the SDK is not initialised.
        if (!parseParams(localMap)) {
            String msg = StringDecoder.lookupKey("", "");
            notifyATLoadFail("", msg);
            return;
        }
        appContext = context.getApplicationContext();
        // The next step depends on the init result: onFail reports a load failure, and onSuccess
        // picks the loading path.
        KwaiSdkManager.getInstance().initSDK(appContext, localMap, new MediationInitCallback() {
            @Override
            public void onFail(String errorMsg) {
                notifyATLoadFail("", errorMsg);
            }

            @Override
            public void onSuccess() {
                // Mixed-format type 0 is loaded by KSATAdapter through thirdPartyLoad. A default
                // of 0 is put into localMap only when the key is absent, so a caller's value is
                // kept. Any other type uses the splash load.
                if (getMixedFormatAdType() == 0) {
                    if (!localMap.containsKey(StringDecoder.lookupKey("", ""))) {
                        localMap.put(StringDecoder.lookupKey("", ""), 0);
                    }
                    KSATAdapter wrapper = new KSATAdapter();
                    thirdPartyLoad(wrapper, appContext, localMap, serverMap);
                } else {
                    loadSplashAd();
                }
            }
        });
    }

    @Override
    public void show(Activity activity) {
        if (splashAd != null) {
            try {
                // The callbacks in this listener turn splash events into rewarded-video events.
                View adContainerView = splashAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        if (mImpressionListener != null) {
                            mImpressionListener.onRewardedVideoAdPlayClicked();
                        }
                    }

                    @Override
                    public void onAdShowEnd() {
                        // A normal end counts as completion: reward, then close, then dismiss the
                        // dialog.
                        if (!rewardGranted) {
                            if (mImpressionListener != null) {
                                rewardGranted = true;
                                mImpressionListener.onReward();
                                mImpressionListener.onRewardedVideoAdClosed();
                                if (loadingDialog != null) {
                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onAdShowError(int i, String s) {
                        // Logs the SDK error code and message before the failure is reported.
                        Log.e(logTag, StringDecoder.lookupKey("", "") + i + StringDecoder.lookupKey("", "") + s);
                        if (!rewardGranted) {
                            if (mImpressionListener != null) {
                                rewardGranted = true;
                                String errCode = StringDecoder.lookupKey("", "");
                                // A show error reports play failure and close but no reward, and
                                // also sets the latch so a later end or skip cannot grant one.
                                mImpressionListener.onRewardedVideoAdPlayFailed(errCode, s);
                                mImpressionListener.onRewardedVideoAdClosed();
                                if (loadingDialog != null) {
                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onAdShowStart() {
                        try {
                            // Any error from the show-start report is swallowed, so
                            // onRewardedVideoAdPlayStart still fires.
                            KwaiSdkManager.getInstance().reportShowStart(getTrackingInfo().t(), new WeakReference<>(splashAd));
                        } catch (Throwable ignored) {
                        }
                        if (mImpressionListener != null) {
                            mImpressionListener.onRewardedVideoAdPlayStart();
                        }
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }

                    @Override
                    public void onDownloadTipsDialogCancel() {

                    }

                    @Override
                    public void onSkippedAd() {
                        // Skipping is treated like finishing: the reward is still granted.
                        if (!rewardGranted) {
                            if (mImpressionListener != null) {
                                rewardGranted = true;
                                mImpressionListener.onReward();
                                mImpressionListener.onRewardedVideoAdClosed();
                                if (loadingDialog != null) {
                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                }
                            }
                        }
                    }
                });
                // Both branches create and show a dialog, then attach the ad view. dialogStyle
                // only adds the step of keeping the view in splashView.
                if (dialogStyle) {
                    this.splashView = adContainerView;
                    loadingDialog = new AdContainerDialog(activity);
                    loadingDialog.show();
                    loadingDialog.setContainerView(adContainerView);
                } else {
                    loadingDialog = new AdContainerDialog(activity);
                    loadingDialog.show();
                    loadingDialog.setContainerView(adContainerView);

                }
            } catch (Throwable e) {
                // Errors while building or showing the view are printed only; no failure callback
                // reaches the listener.
                e.printStackTrace();
            }

        }
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> localMap, Map<String, Object> serverMap, ATBiddingListener mBiddingListener) {
        // The flag is set before the type check, so it is already true even when this method
        // returns false.
        biddingStarted = true;
        if (getMixedFormatAdType() == 0) {
            // Returning false for type 0 means this adapter handles no client-side bid for that
            // format.
            return false;
        }
        // The load started here ends in onC2SBiddingResultWithCache when it succeeds.
        loadCustomNetworkAd(context,localMap,serverMap);
        return true;

    }

    /**
     * Returns false only when either id string is empty; the other entries are optional and read
     * only when their keys are present.
     */
    public final boolean parseParams(Map<String, Object> localMap) {
        String appId = ATInitMediation.getStringFromMap(localMap,StringDecoder.lookupKey( "", ""));
        String unitId = ATInitMediation.getStringFromMap(localMap, StringDecoder.lookupKey( "", ""));

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId)) {
            return false;
        }

        try {
            // A non-numeric unit id is ignored, and scenePosId keeps whatever value it already
            // had.
            scenePosId = Long.parseLong(unitId);
        } catch (NumberFormatException ignored) {
        }

        if (localMap.containsKey(StringDecoder.lookupKey( "", ""))) {
            String dialogStyleKey = StringDecoder.lookupKey( "", "");
            String dialogStyleValue = ATInitMediation.getStringFromMap(localMap, StringDecoder.lookupKey( "", ""));
            // dialogStyle becomes true only when the map value equals the string returned by
            // lookupKey.
            dialogStyle = TextUtils.equals(dialogStyleKey, dialogStyleValue);
        }

        if (localMap.containsKey(StringDecoder.lookupKey( "", ""))) {
            bidPrice = ATInitMediation.getDoubleFromMap(localMap,StringDecoder.lookupKey( "", ""));
        }

        if (localMap.containsKey(StringDecoder.lookupKey( "", ""))) {
            String admStr = ATInitMediation.getStringFromMap(localMap,StringDecoder.lookupKey( "", ""));
             // KwaiSdkManager turns the raw string and bidPrice into the payload later passed to
             // setBidResponseV2.
             bidPayload= KwaiSdkManager.getInstance().getPayloadInfo(admStr,bidPrice);
        }

        // Returns true once both ids are non-empty, even if the unit id failed to parse.
        return true;
    }

}
