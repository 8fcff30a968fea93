// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK: a reward video ad, shown as a placeholder over the
// activity: show, then reward arrived and video complete; bar click when tapped; close when "×" is tapped.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        @Deprecated
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    private final MediationManager manager;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        manager = new MediationManager(slot);
    }

    public MediationManager getMediationManager() {
        return manager;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Shows once; a shown or destroyed ad shows nothing. */
    public void showRewardVideoAd(Activity activity) {
        if (!manager.isReady()) return;
        manager.shown = true;
        AdPlaceholder.overActivity(activity, manager,
                () -> {
                    if (listener != null) listener.onAdShow();
                    AdPlaceholder.onMain(() -> {
                        if (listener == null) return;
                        listener.onRewardArrived(true, 0, new Bundle());
                        listener.onVideoComplete();
                    });
                },
                () -> { if (listener != null) listener.onAdVideoBarClick(); },
                () -> { if (listener != null) listener.onAdClose(); });
    }
}
