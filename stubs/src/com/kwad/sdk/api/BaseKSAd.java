// Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api: what every loaded ad has. Its eCPM (in fen, 100 to 999) is
// fixed by the position id; it carries the creative data (AdInfo) that the app reads by reflection.
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.kwad.sdk.core.response.model.AdInfo;

public abstract class BaseKSAd {
    final String posId;
    private final int ecpm;
    private final AdInfo adInfo = new AdInfo();
    boolean shown;

    BaseKSAd(KsScene scene, int index) {
        posId = String.valueOf(scene.posId);
        ecpm = 100 + (int) Math.floorMod(scene.posId, 900L);
        adInfo.trace = "ks_" + scene.posId + "_" + index;
    }

    public int getECPM() { return ecpm; }

    /** The price this ad won its auction at (the stand-in bills nothing). */
    public void setBidEcpm(int price, int secondPrice) {}

    /** That this ad lost its auction, and to what (the stand-in bills nothing). */
    public void reportAdExposureFailed(int reason, AdExposureFailedReason info) {}

    /** 1: the ad opens a web page. */
    public int getInteractionType() { return 1; }

    public boolean isAdEnable() { return !shown; }

    /** Puts the placeholder over the activity once; false if it was shown before. */
    boolean showOver(Activity activity, Runnable onTap, Runnable onClose) {
        if (shown || activity == null) return false;
        shown = true;
        KsPlaceholder.fullScreen(activity, posId, onTap, onClose);
        return true;
    }
}
