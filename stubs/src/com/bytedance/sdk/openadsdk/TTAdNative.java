// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK: loads ads. Every load answers on the main looper:
// loaded, or an error (code 20001) when the slot has no code id or there is no context for the ad's view (the one
// given to createAdNative, else the one TTAdSdk.init was given, as it stands when the load answers).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    public static final int NO_FILL = 20001;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /** The ad views' context: the given one, else the app's once TTAdSdk.init has run. */
    private Context viewContext() {
        return context != null ? context : TTAdSdk.context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        @Deprecated
        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        @Deprecated
        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    /** Why the slot can't be filled, or null. */
    private String noFill(AdSlot slot, boolean needsView) {
        if (slot.getCodeId().isEmpty()) return "no ad for an empty code id";
        if (needsView && viewContext() == null) return "no context for the ad view";
        return null;
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        AdPlaceholder.onMain(() -> {
            String error = noFill(slot, true);
            if (error != null) {
                listener.onError(NO_FILL, error);
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            // Always exactly getAdCount ads, each with its own mediation state, whereas the SDK
            // may fill fewer than requested.
            for (int i = 0; i < slot.getAdCount(); i++) ads.add(new TTNativeExpressAd(viewContext(), slot));
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        AdPlaceholder.onMain(() -> {
            String error = noFill(slot, true);
            if (error != null) {
                listener.onError(NO_FILL, error);
                return;
            }
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.getAdCount(); i++) ads.add(new TTFeedAd(viewContext(), slot));
            listener.onFeedAdLoad(ads);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        AdPlaceholder.onMain(() -> {
            String error = noFill(slot, false);
            if (error != null) {
                listener.onError(NO_FILL, error);
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot);
            listener.onFullScreenVideoAdLoad(ad);
            // Cached is reported at once after load with no download in between, and the
            // deprecated no-argument onFullScreenVideoCached is never called; the same holds for
            // the reward video load below.
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        AdPlaceholder.onMain(() -> {
            String error = noFill(slot, false);
            if (error != null) {
                listener.onError(NO_FILL, error);
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd(slot);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }

    /** Answers at once; the timeout (ms) is never reached. */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        AdPlaceholder.onMain(() -> {
            String error = noFill(slot, true);
            if (error != null) {
                listener.onSplashLoadFail(new CSJAdError(NO_FILL, error));
                return;
            }
            CSJSplashAd ad = new CSJSplashAd(viewContext(), slot);
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }
}
