// Stand-in for the Tencent GDT (com.qq.e) SDK: a splash. fetchAdOnly() answers loaded, valid for 30 minutes (or no ad
// for an empty placement id); showAd(container) puts a full-size placeholder in it: present and exposure when on
// screen, clicked when tapped, dismissed when "×" is tapped.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdPlaceholder;

public class SplashAD {
    private final String posId;
    private final SplashADListener listener;
    private boolean loaded;

    /** The stand-in answers at once; the fetch timeout (ms) is never reached. */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchTimeout) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        AdPlaceholder.onMain(() -> {
            AdError error = AdError.noFill(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            loaded = true;
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
        });
    }

    public void showAd(ViewGroup container) {
        if (!loaded) {
            listener.onNoAD(new AdError(AdError.NO_FILL, "no splash was fetched"));
            return;
        }
        AdPlaceholder view = new AdPlaceholder(container.getContext(), posId, () -> {
            listener.onADPresent();
            listener.onADExposure();
        }, listener::onADClicked, listener::onADDismissed);
        view.fill();
        container.addView(view);
    }
}
