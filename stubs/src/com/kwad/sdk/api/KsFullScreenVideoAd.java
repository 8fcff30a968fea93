// Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api: a full-screen video; its placeholder plays at once (start,
// end), a tap is a click, the close control dismisses it.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsFullScreenVideoAd extends BaseKSAd {
    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd(KsScene scene, int index) { super(scene, index); }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) { this.listener = listener; }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        if (!showOver(activity, () -> { if (listener != null) listener.onAdClicked(); },
                () -> { if (listener != null) listener.onPageDismiss(); }) || listener == null) return;
        listener.onVideoPlayStart();
        listener.onVideoPlayEnd();
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }
}
