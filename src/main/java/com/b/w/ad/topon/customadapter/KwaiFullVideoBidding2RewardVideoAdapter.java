/*
 * Loads and shows a KsAdSDK full-screen video ad through the AnyThink rewarded-video adapter
 * interface. When the mixed format type is 0, loading and bidding go to a KSATAdapter through the
 * thirdParty helpers. Otherwise the adapter parses the server extras, initialises the SDK through
 * KwaiSdkManager and requests one ad itself. startBiddingRequest sets isBidding before loading, so
 * a successful load reports a price to the bidding listener instead of the load listener. The
 * loaded ad is kept in fullScreenVideoAd: isAdReady checks it, show plays it and destory releases
 * it.
 */
package com.b.w.ad.topon.customadapter;

import ads.bidding.AdBidNotifier;
import bidding.KwaiSdkManager;

import ad.detail.keys.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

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
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * RewardedVideo adapter for Kwai SDK
 */


public class KwaiFullVideoBidding2RewardVideoAdapter extends CustomRewardVideoAdapter {

    /**
     * Set by parseParams, or by getBidRequestInfo during bid-info requests. It stays 0 until one
     * of them assigns it.
     */
    public long placementId;

    /**
     * Defaults to true in parseParams and is later passed to the play config in show.
     */
    public boolean soundEnabled;
    /**
     * The value 2 means landscape, both for the play config in show and for the scene in loadAd.
     */
    public int screenOrientation;

    /**
     * Holds the one ad kept from the latest load. It is null before a load finishes, after a load
     * returns no ad, and after destory.
     */
    public KsFullScreenVideoAd fullScreenVideoAd;
    /**
     * Read by onFullScreenVideoAdLoad to choose between reporting a bid result and signalling a
     * cache load.
     */
    public boolean isBidding = false;
    public double ecpm;
    /**
     * Bid response attached to the load scene. It is only derived when the server extras contain
     * the name key.
     */
    public String payloadInfo;

    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        // If the parameters are invalid, the load fails at once and the SDK is never initialised.
        if (!parseParams(serverExtras)) {
            notifyATLoadFail("", StringDecoder.lookupKey("", ""));
            return;
        }

        KwaiSdkManager.getInstance().initSDK(context, serverExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                // A mixed format type of 0 hands the load to the stock KSATAdapter. Any other
                // value makes this adapter load the ad itself.
                if(getMixedFormatAdType() == 0) {
                    thirdPartyLoad(new KSATAdapter(), context, serverExtras, localExtras);
                } else {
                    loadAd();
                }

            }

            @Override
            public void onFail(String msg) {
                notifyATLoadFail("", msg);
            }
        });
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras, ATBiddingListener mBiddingListener) {
        if(getMixedFormatAdType() == 0) {
            return thirdPartyStartBiddingRequest(new KSATAdapter(), context, serviceExtras, localExtras, mBiddingListener);
        } else {
            // This flag must be set before loading starts, because the load callback reads it to
            // decide where the result goes.
            isBidding = true;
            loadCustomNetworkAd(context, serviceExtras, localExtras);
            return true;
        }

    }


    @Override
    public void destory() {
        if (fullScreenVideoAd != null) {
            // Detaching the listener stops playback events from reaching impression callbacks
            // after release.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(null);
            fullScreenVideoAd = null;
        }
    }

    @Override
    public boolean isAdReady() {
        // Both a held ad and the SDK's own enabled check are needed. A loaded ad that has gone
        // stale therefore reports not ready.
        return fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable();
    }

    @Override
    public String getNetworkSDKVersion() {
        return KwaiSdkManager.getInstance().getNetworkVersion();
    }

    @Override
    public String getNetworkName() {
        return KwaiSdkManager.getInstance().getNetworkName();
    }

    @Override
    public void getBidRequestInfo(Context context, Map<String, Object> serverInfo, Map<String, Object> localInfo, ATBidRequestInfoListener mBidRequestInfoListener) {
        // The id is stored here so that getNetworkPlacementId can report it even on the bid-info
        // path, which never calls parseParams.
        placementId = ATInitMediation.getLongFromMap(serverInfo, StringDecoder.lookupKey("", ""));
        KwaiSdkManager.getInstance().requestBidInfo(context, serverInfo, localInfo, mBidRequestInfoListener);
    }

    @Override
    public String getNetworkPlacementId() {
        String id = "";
        try {
            // Before any id has been parsed, this yields "0".
            id = String.valueOf(placementId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public void show(Activity activity) {
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                .showLandscape(screenOrientation == 2)
                .skipThirtySecond(false)
                .videoSoundEnable(soundEnabled).build();

        if (fullScreenVideoAd != null && activity != null) {
            // The listener is installed just before showing, so each show routes the SDK's
            // playback events to mImpressionListener.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                @Override
                public void onVideoPlayStart() {
                    try {
                        // Any failure in reporting is swallowed, so the impression callbacks below
                        // still run.
                        KwaiSdkManager.getInstance().reportVideoStart(getTrackingInfo().t(), new WeakReference(fullScreenVideoAd));
                    } catch (Throwable e) {
                    }

                    if (mImpressionListener != null) {
                        mImpressionListener.onReward();
                        mImpressionListener.onRewardedVideoAdPlayStart();
                    }
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdPlayFailed(String.valueOf(code), "");
                    }
                }

                @Override
                public void onPageDismiss() {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdClosed();
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdPlayEnd();
                    }
                }

                @Override
                public void onSkippedVideo() {

                }

                @Override
                public void onAdClicked() {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdPlayClicked();
                    }
                }
            });
            fullScreenVideoAd.showFullScreenVideoAd(activity, config);
        }
    }

    public final void loadAd() {
        // Any value other than 2 maps to portrait (1). For example, 0 or 3 both become 1.
        int mScreenOrientation=screenOrientation==2?2:1;
        KsScene.Builder builder = new KsScene.Builder(placementId).adNum(1).screenOrientation(mScreenOrientation);
        // An empty payloadInfo requests the ad without a bid response.
        if(!TextUtils.isEmpty(payloadInfo)) {
            builder.setBidResponseV2(payloadInfo);
        }
        KsScene scene = builder.build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                notifyATLoadFail(String.valueOf(code), msg);
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
                // Only the first ad is kept. A null or empty list leaves fullScreenVideoAd null
                // and reports a load failure.
                fullScreenVideoAd = adList != null && adList.size() > 0 ? adList.get(0) : null;
                if (fullScreenVideoAd == null) {
                    notifyATLoadFail("", StringDecoder.lookupKey("", ""));
                    return;
                }

                if(isBidding) {
                    if(mBiddingListener != null) {
                        double price ;
                        try {
                            // If the SDK throws while giving the eCPM, a price of 0 is reported
                            // instead.
                            price = fullScreenVideoAd.getECPM();
                        } catch (Throwable e) {
                            price = 0;
                            e.printStackTrace();
                        }

                        AdBidNotifier adBidNotifier = new AdBidNotifier(fullScreenVideoAd);
                        // The price is given in RMB cents, with the current time in milliseconds
                        // as the token string. AdBidNotifier wraps the ad.
                        mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(price, String.valueOf(System.currentTimeMillis()), adBidNotifier, ATAdConst.CURRENCY.RMB_CENT), null);
                    } else {
                        // A bidding load with no bidding listener is reported as a load failure.
                        notifyATLoadFail("", StringDecoder.lookupKey("", ""));
                    }
                } else {
                    if (mLoadListener != null) {
                        mLoadListener.onAdCacheLoaded();
                    }
                }
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> adList) {
                // This only signals that ad data arrived. The cache-loaded signal comes from
                // onFullScreenVideoAdLoad.
                if (mLoadListener != null) {
                    mLoadListener.onAdDataLoaded();
                }
            }
        });
    }

    public final boolean parseParams(Map<String, Object> serverExtras) {
        //获取广告位id
        String appId = ATInitMediation.getStringFromMap(serverExtras, StringDecoder.lookupKey("", ""));
        String posId = ATInitMediation.getStringFromMap(serverExtras, StringDecoder.lookupKey("", ""));
        // Both values must be present and non-empty, or the load is rejected.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            return false;
        }
        try {
            // A non-numeric id leaves placementId unchanged, and parsing still returns true.
            placementId = Long.parseLong(posId);
        } catch (NumberFormatException e) {
        }

        // When the sound key is present, sound stays on only if its string exactly equals the
        // looked-up value. Any other string, or a missing one, turns sound off.
        soundEnabled = true;
        if (serverExtras.containsKey(StringDecoder.lookupKey("", ""))) {
            String soundEnabledStr=ATInitMediation.getStringFromMap(serverExtras, StringDecoder.lookupKey("", ""));
            soundEnabled = TextUtils.equals(StringDecoder.lookupKey("", ""), soundEnabledStr);
        }

        if (serverExtras.containsKey(StringDecoder.lookupKey("", ""))) {
            screenOrientation = ATInitMediation.getIntFromMap(serverExtras, StringDecoder.lookupKey("", ""));
        }

        // The eCPM is read before the payload step below, because getPayloadInfo uses the current
        // ecpm. If the key is absent, the earlier value, 0 at first, is used.
        if (serverExtras.containsKey(StringDecoder.lookupKey("", ""))) {
            ecpm = ATInitMediation.getDoubleFromMap(serverExtras, StringDecoder.lookupKey("", ""));
        }

        if (serverExtras.containsKey(StringDecoder.lookupKey("", ""))) {
            String name=ATInitMediation.getStringFromMap(serverExtras, StringDecoder.lookupKey("", ""));
            payloadInfo = KwaiSdkManager.getInstance().getPayloadInfo(name, ecpm);
        }

        return true;
    }
}
