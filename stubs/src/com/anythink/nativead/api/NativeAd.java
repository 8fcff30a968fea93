// Stand-in for the TopOn (AnyThink) SDK, com.anythink.nativead.api: a loaded native ad; rendered as the stand-in's
// placeholder, reported shown once its view is on screen.
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.common.Placeholder;

public class NativeAd {
    private final ATAdInfo adInfo;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private ATNativeAdView adView;
    private boolean impressed;

    public NativeAd(ATAdInfo adInfo) { this.adInfo = adInfo; }

    public ATAdInfo getAdInfo() { return adInfo; }

    public void setNativeEventListener(ATNativeEventListener listener) { this.eventListener = listener; }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) { this.dislikeListener = listener; }

    /**
     * selfRenderView is ignored here and the placeholder is drawn instead, whereas the real SDK
     * fills the app's own render view with the ad's assets.
     */
    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        adView = view;
        view.removeAllViews();
        view.addView(Placeholder.view(view.getContext(), adInfo.getNetworkPlacementId(),
                () -> { if (eventListener != null) eventListener.onAdClicked(view, adInfo); },
                () -> { if (dislikeListener != null) dislikeListener.onAdCloseButtonClick(view, adInfo); }),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Makes the rendered ad report its impression when it is on screen. */
    public void prepare(ATNativeAdView view, View clickView) {
        if (view.isAttachedToWindow()) {
            impress(view);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                impress(view);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {}
        });
    }

    private void impress(ATNativeAdView view) {
        if (impressed || view != adView) return;
        impressed = true;
        if (eventListener != null) eventListener.onAdImpressed(view, adInfo);
    }

    public void destory() {
        if (adView != null) adView.removeAllViews();
        adView = null;
    }
}
