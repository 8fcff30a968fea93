// Stand-in for the TopOn (AnyThink) SDK: the reward-video ad source that serves the stand-in's own placeholder.
// TopOn uses it for a placement whose config names no ad source; the network adapters of the stand-in are this one.
// Its placement id is the "placement_id" of its server parameters; an empty one can't be filled.
package com.anythink.rewardvideo.unitgroup.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.common.Placeholder;

import java.util.Map;

public class PlaceholderRewardVideoAdapter extends CustomRewardVideoAdapter {
    public static final String PLACEMENT_ID = "placement_id";
    private String placementId = "";
    private boolean ready;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        placementId = ATInitMediation.getStringFromMap(serverExtra, PLACEMENT_ID);
        runOnNetworkRequestThread(() -> {
            if (placementId.isEmpty()) {
                notifyATLoadFail("4001", "no fill");
                return;
            }
            ready = true;
            if (mBiddingListener != null) {
                mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(Placeholder.ecpm(placementId),
                        getTrackingInfo().t(), null, ATAdConst.CURRENCY.RMB), null);
            } else if (mLoadListener != null) {
                mLoadListener.onAdDataLoaded();
                mLoadListener.onAdCacheLoaded();
            }
        });
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra,
                                       ATBiddingListener biddingListener) {
        mBiddingListener = biddingListener;
        loadCustomNetworkAd(context, serverExtra, localExtra);
        return true;
    }

    /** Plays at once: start, end and reward; a tap is a click, the close control closes. */
    @Override
    public void show(Activity activity) {
        if (!ready) return;
        ready = false;
        Placeholder.fullScreen(activity, placementId,
                () -> { if (mImpressionListener != null) mImpressionListener.onRewardedVideoAdPlayClicked(); },
                () -> { if (mImpressionListener != null) mImpressionListener.onRewardedVideoAdClosed(); });
        if (mImpressionListener != null) {
            mImpressionListener.onRewardedVideoAdPlayStart();
            mImpressionListener.onRewardedVideoAdPlayEnd();
            mImpressionListener.onReward();
        }
    }

    @Override
    public boolean isAdReady() { return ready; }

    @Override
    public void destory() { ready = false; }

    @Override
    public String getNetworkName() { return getClass().getSimpleName(); }

    @Override
    public String getNetworkPlacementId() { return placementId; }

    @Override
    public String getNetworkSDKVersion() { return "stand-in"; }
}
