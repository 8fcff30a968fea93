// Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api: a reward video; its placeholder plays at once (start, end,
// reward), a tap is a click, the close control dismisses it.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsRewardVideoAd extends BaseKSAd {
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(KsScene scene, int index) { super(scene, index); }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) { this.listener = listener; }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        if (!showOver(activity, () -> { if (listener != null) listener.onAdClicked(); },
                () -> { if (listener != null) listener.onPageDismiss(); }) || listener == null) return;
        listener.onVideoPlayStart();
        listener.onVideoPlayEnd();
        listener.onRewardVerify();
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();

        void onRewardStepVerify(int taskType, int currentTaskStatus);

        void onExtraRewardVerify(int extraRewardType);
    }
}
