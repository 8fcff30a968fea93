// Stand-in for the TopOn (AnyThink) SDK, com.anythink.banner.api: a banner placement's view; a load fills it with the
// stand-in's placeholder (an empty placement id can't be filled), shown once it is on screen.
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.common.Placeholder;

public class ATBannerView extends FrameLayout {
    private String placementId = "";
    private ATBannerListener listener;
    private boolean loaded;
    private boolean shown;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) { this.placementId = placementId == null ? "" : placementId; }

    public void setBannerAdListener(ATBannerListener listener) { this.listener = listener; }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loaded, loaded ? Placeholder.info(placementId) : null);
    }

    /**
     * The real SDK requests a banner from its ad networks. Here a load always gives the
     * placeholder and fails only for an empty placement id.
     */
    public void loadAd() {
        Placeholder.load(placementId, null, () -> {
            removeAllViews();
            addView(Placeholder.view(getContext(), placementId,
                    () -> { if (listener != null) listener.onBannerClicked(Placeholder.info(placementId)); },
                    () -> {
                        loaded = false;
                        if (listener != null) listener.onBannerClose(Placeholder.info(placementId));
                    }));
            // Nothing here ever calls onBannerAutoRefreshed or onBannerAutoRefreshFail, though the
            // real banner refreshes itself at a server-set interval.
            loaded = true;
            shown = false;
            if (listener != null) listener.onBannerLoaded();
            if (isAttachedToWindow()) reportShown();
        }, error -> { if (listener != null) listener.onBannerFailed(error); });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) reportShown();
    }

    private void reportShown() {
        if (shown) return;
        shown = true;
        if (listener != null) listener.onBannerShow(Placeholder.info(placementId));
    }

    public void destroy() {
        removeAllViews();
        loaded = false;
    }
}
