// Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api: an express interstitial. A load answers on the main thread
// (an empty ad place id can't be filled); show puts the placeholder over the activity, the close control closes it.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

public class ExpressInterstitialAd {
    private final String adPlaceId;
    private ExpressInterstitialListener listener;
    private boolean ready;
    /** eCPM level in yuan, once loaded. */
    public String eCPMLevel;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId == null ? "" : adPlaceId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) { this.listener = listener; }

    public void load() {
        BdPlaceholder.MAIN.post(() -> {
            if (listener == null) return;
            if (adPlaceId.isEmpty()) {
                listener.onNoAd(BdPlaceholder.NO_AD, "no ad: empty ad place id");
                return;
            }
            eCPMLevel = BdPlaceholder.ecpmLevel(adPlaceId);
            ready = true;
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public void show(Activity activity) {
        if (listener == null) return;
        if (!ready || !BdPlaceholder.fullScreen(activity, adPlaceId, listener::onAdClick, listener::onAdClose)) {
            listener.onADExposureFailed();
            return;
        }
        ready = false;
        listener.onADExposed();
    }
}
