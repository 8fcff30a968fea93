// Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api: a reward video (see ScreenVideoAd); the reward is verified
// when it completes.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class RewardVideoAd extends ScreenVideoAd {
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        super(context, adPlaceId, listener);
        this.listener = listener;
    }

    @Override
    void onCompleted() { listener.onRewardVerify(true); }

    public interface RewardVideoAdListener extends ScreenVideoAdListener {
        void onRewardVerify(boolean rewardVerify);
    }
}
