// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK: a full-screen video ad, shown as a placeholder over the
// activity: show, then video complete; bar click when tapped; close when "×" is tapped.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final MediationManager manager;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(AdSlot slot) {
        manager = new MediationManager(slot);
    }

    public MediationManager getMediationManager() {
        return manager;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Shows once; a shown or destroyed ad shows nothing. */
    public void showFullScreenVideoAd(Activity activity) {
        if (!manager.isReady()) return;
        manager.shown = true;
        AdPlaceholder.overActivity(activity, manager,
                () -> {
                    if (listener != null) listener.onAdShow();
                    AdPlaceholder.onMain(() -> { if (listener != null) listener.onVideoComplete(); });
                },
                () -> { if (listener != null) listener.onAdVideoBarClick(); },
                () -> { if (listener != null) listener.onAdClose(); });
    }
}
