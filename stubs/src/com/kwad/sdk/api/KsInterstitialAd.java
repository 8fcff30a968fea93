// Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api: an interstitial; its placeholder shows over the activity, a tap
// is a click, the close control closes it.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsInterstitialAd extends BaseKSAd {
    private AdInteractionListener listener;

    KsInterstitialAd(KsScene scene, int index) { super(scene, index); }

    public void setAdInteractionListener(AdInteractionListener listener) { this.listener = listener; }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        if (!showOver(activity, () -> { if (listener != null) listener.onAdClicked(); }, () -> {
            if (listener == null) return;
            listener.onAdClosed();
            listener.onPageDismiss();
        }) || listener == null) return;
        listener.onAdShow();
        listener.onVideoPlayStart();
        listener.onVideoPlayEnd();
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }
}
