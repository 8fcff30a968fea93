// Stand-in for the Tencent GDT (com.qq.e) SDK: a banner view. loadAD() fills it with the placeholder and answers
// received (or no ad for an empty placement id); exposure when on screen, clicked when tapped, "×" removes the banner.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdPlaceholder;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdPlaceholder.onMain(() -> {
            AdError error = AdError.noFill(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            removeAllViews();
            addView(new AdPlaceholder(getContext(), posId, listener::onADExposure, listener::onADClicked, () -> {
                if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
                listener.onADClosed();
            }));
            listener.onADReceive();
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
