// Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api: a full-screen or reward video. A load answers on the main
// thread (an empty ad place id can't be filled); show puts the placeholder over the top window and plays it at once
// (shown, completed); a tap is a click, the close control closes it.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public abstract class ScreenVideoAd {
    private final Context context;
    private final String adPlaceId;
    private final ScreenVideoAdListener listener;
    private boolean ready;
    /** eCPM level in yuan, once loaded. */
    public String eCPMLevel;

    ScreenVideoAd(Context context, String adPlaceId, ScreenVideoAdListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId == null ? "" : adPlaceId;
        this.listener = listener;
    }

    public String getECPMLevel() { return eCPMLevel; }

    public void load() {
        BdPlaceholder.MAIN.post(() -> {
            if (adPlaceId.isEmpty()) {
                listener.onAdFailed("no ad: empty ad place id");
                return;
            }
            eCPMLevel = BdPlaceholder.ecpmLevel(adPlaceId);
            ready = true;
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public boolean isReady() { return ready; }

    public void show() {
        if (!ready) return;
        if (!BdPlaceholder.fullScreen(context, adPlaceId, listener::onAdClick, () -> listener.onAdClose(1f))) {
            listener.onAdFailed("no window to show on");
            return;
        }
        ready = false;
        listener.onAdShow();
        listener.playCompletion();
        onCompleted();
    }

    void onCompleted() {}
}
