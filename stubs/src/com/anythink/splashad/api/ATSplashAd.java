// Stand-in for the TopOn (AnyThink) SDK, com.anythink.splashad.api: a splash placement, filled with the stand-in's
// placeholder in the given container (an empty placement id can't be filled).
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.common.Placeholder;

import java.util.Map;

public class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener listener;
    private ATAdSourceStatusListener statusListener;
    private boolean ready;

    /**
     * This stub ignores context, fetchAdTimeout and defaultAdSourceConfig and never calls
     * onAdLoadTimeout, while the real SDK reports a load slower than fetchAdTimeout through it.
     */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeout, String defaultAdSourceConfig) {
        this.placementId = placementId == null ? "" : placementId;
        this.listener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) { this.statusListener = listener; }

    /**
     * The extras are ignored here, unlike in the real SDK.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {}

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(ready, ready ? Placeholder.info(placementId) : null);
    }

    public void loadAd() {
        Placeholder.load(placementId, statusListener, () -> {
            ready = true;
            if (listener != null) listener.onAdLoaded(false);
        }, error -> { if (listener != null) listener.onNoAdError(error); });
    }

    public void show(Activity activity, ViewGroup container) {
        if (!ready || listener == null) return;
        ready = false;
        container.addView(Placeholder.view(activity, placementId,
                        () -> listener.onAdClick(Placeholder.info(placementId)),
                        () -> listener.onAdDismiss(Placeholder.info(placementId), new ATSplashAdExtraInfo())),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow(Placeholder.info(placementId));
    }
}
