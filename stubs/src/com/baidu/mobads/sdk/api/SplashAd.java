// Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api: a splash ad. A load answers on the main thread (an empty ad
// place id can't be filled); show puts the placeholder into the container, the close control dismisses it.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    private final String adPlaceId;
    private final SplashInteractionListener listener;
    private String ecpmLevel;
    private View view;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        this.adPlaceId = adPlaceId == null ? "" : adPlaceId;
        this.listener = listener;
    }

    public String getECPMLevel() { return ecpmLevel; }

    public void load() {
        BdPlaceholder.MAIN.post(() -> {
            if (adPlaceId.isEmpty()) {
                listener.onAdFailed("no ad: empty ad place id");
                return;
            }
            ecpmLevel = BdPlaceholder.ecpmLevel(adPlaceId);
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public void show(ViewGroup container) {
        if (ecpmLevel == null || view != null) return;
        view = BdPlaceholder.view(container.getContext(), adPlaceId, listener::onAdClick, listener::onAdDismissed);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdPresent();
    }

    public void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
}
