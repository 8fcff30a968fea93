// Stand-in for the TopOn (AnyThink) SDK, com.anythink.nativead.api: a native placement; a request is filled with
// the stand-in's placeholder ad (an empty placement id can't be filled).
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.common.Placeholder;

import java.util.Map;

public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private ATAdSourceStatusListener statusListener;
    private NativeAd nativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId == null ? "" : placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {}

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) { this.statusListener = listener; }

    public void makeAdRequest() {
        Placeholder.load(placementId, statusListener, () -> {
            nativeAd = new NativeAd(Placeholder.info(placementId));
            if (listener != null) listener.onNativeAdLoaded();
        }, error -> { if (listener != null) listener.onNativeAdLoadFail(error); });
    }

    /** The loaded ad, or null before a load filled. */
    public NativeAd getNativeAd() { return nativeAd; }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(nativeAd != null, nativeAd != null ? nativeAd.getAdInfo() : null);
    }
}
