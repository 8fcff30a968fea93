// Stand-in for the TopOn (AnyThink) SDK, com.anythink.rewardvideo.unitgroup.api: the base of a reward-video ad source.
// ATRewardVideoAd creates one by its class name from the placement's config, sets the listeners, and asks it
// to bid (startBiddingRequest) or to load (loadCustomNetworkAd), then to show the winning ad.
package com.anythink.rewardvideo.unitgroup.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATBidRequestInfoListener;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.common.Placeholder;
import com.anythink.core.common.TrackingInfo;

import java.util.Map;

public abstract class CustomRewardVideoAdapter {
    public ATCustomLoadListener mLoadListener;
    public CustomRewardedVideoEventListener mImpressionListener;
    public ATBiddingListener mBiddingListener;
    public long mFetchAdTimeout = 10_000;
    public int mDismissType;
    /** The network adapter that loaded the ad for this one (thirdPartyLoad), shown in its place. */
    public CustomRewardVideoAdapter mThirdPartyAdapter;
    private TrackingInfo trackingInfo = new TrackingInfo("");

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    public abstract void show(Activity activity);

    public abstract boolean isAdReady();

    public abstract void destory();

    public abstract String getNetworkName();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkSDKVersion();

    public Map<String, Object> getNetworkInfoMap() { return null; }

    /** A bidding source loads and hands its price to mBiddingListener; false when it can't bid. */
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra,
                                       ATBiddingListener biddingListener) {
        return false;
    }

    public void getBidRequestInfo(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra,
                                  ATBidRequestInfoListener listener) {
    }

    public ATInitMediation getMediationInitManager() { return null; }

    /** Non-zero: the source serves its network's own format (full-screen video, splash) in this reward-video placement. */
    public int getMixedFormatAdType() { return 1; }

    public TrackingInfo getTrackingInfo() { return trackingInfo; }

    public void setTrackingInfo(TrackingInfo trackingInfo) { this.trackingInfo = trackingInfo; }

    public void runOnNetworkRequestThread(Runnable runnable) { Placeholder.MAIN.post(runnable); }

    public void notifyATLoadFail(String errorCode, String errorMsg) {
        if (mLoadListener != null) mLoadListener.onAdLoadError(errorCode, errorMsg);
    }

    /** Loads through the network's own adapter, which then answers and shows for this one. */
    public void thirdPartyLoad(CustomRewardVideoAdapter adapter, Context context, Map<String, Object> serverExtra,
                               Map<String, Object> localExtra) {
        share(adapter);
        adapter.loadCustomNetworkAd(context, serverExtra, localExtra);
    }

    public boolean thirdPartyStartBiddingRequest(CustomRewardVideoAdapter adapter, Context context, Map<String, Object> serverExtra,
                                                 Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        share(adapter);
        return adapter.startBiddingRequest(context, serverExtra, localExtra, biddingListener);
    }

    private void share(CustomRewardVideoAdapter adapter) {
        mThirdPartyAdapter = adapter;
        adapter.mLoadListener = mLoadListener;
        adapter.mBiddingListener = mBiddingListener;
        adapter.mFetchAdTimeout = mFetchAdTimeout;
        adapter.trackingInfo = trackingInfo;
    }
}
