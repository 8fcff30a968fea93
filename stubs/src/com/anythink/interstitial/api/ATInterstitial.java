// Stand-in for the TopOn (AnyThink) SDK, com.anythink.interstitial.api: an interstitial placement, filled with the
// stand-in's placeholder over the activity (an empty placement id can't be filled).
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.common.Placeholder;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private ATAdSourceStatusListener statusListener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId == null ? "" : placementId;
    }

    public void setAdListener(ATInterstitialListener listener) { this.listener = listener; }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) { this.statusListener = listener; }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(ready, ready ? Placeholder.info(placementId) : null);
    }

    /**
     * The real SDK requests the ad from its networks. Here the placeholder always fills unless the
     * placement id is empty.
     */
    public void load() {
        Placeholder.load(placementId, statusListener, () -> {
            ready = true;
            if (listener != null) listener.onInterstitialAdLoaded();
        }, error -> { if (listener != null) listener.onInterstitialAdLoadFail(error); });
    }

    public void show(Activity activity) {
        // With no listener, show does nothing here, unlike the real SDK, which shows the ad either
        // way.
        if (listener == null) return;
        if (!ready) {
            listener.onInterstitialAdVideoError(new AdError("4004", "no ad ready", "", ""));
            return;
        }
        ready = false;
        Placeholder.fullScreen(activity, placementId,
                () -> listener.onInterstitialAdClicked(Placeholder.info(placementId)),
                () -> listener.onInterstitialAdClose(Placeholder.info(placementId)));
        listener.onInterstitialAdShow(Placeholder.info(placementId));
    }
}
