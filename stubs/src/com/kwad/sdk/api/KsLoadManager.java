// Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api: loads ads. Each request is answered on the main thread with
// the scene's count of placeholder ads; a position id of 0 or less can't be filled and answers an error.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

public class KsLoadManager {
    static final int NO_AD = 40003;

    KsLoadManager() {}

    private interface Ads<T> {
        T create(KsScene scene, int index);
    }

    private interface Failure {
        void onError(int code, String msg);
    }

    private interface Fill<T> {
        void accept(List<T> ads);
    }

    /**
     * Unlike the Kuaishou SDK, which requests ads from its server, every load in this stub is
     * answered later on the main thread without a network call: a position id of 0 or less gives
     * error 40003, and any other id gives adNum placeholder ads.
     */
    private static <T> void answer(KsScene scene, Ads<T> ads, Failure failure, Fill<T> fill) {
        KsPlaceholder.MAIN.post(() -> {
            if (scene.posId <= 0) {
                failure.onError(NO_AD, "no ad for position " + scene.posId);
                return;
            }
            List<T> list = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) list.add(ads.create(scene, i));
            fill.accept(list);
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        answer(scene, KsRewardVideoAd::new, listener::onError, ads -> {
            listener.onRewardVideoResult(ads);
            listener.onRewardVideoAdLoad(ads);
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        answer(scene, KsFullScreenVideoAd::new, listener::onError, ads -> {
            listener.onFullScreenVideoResult(ads);
            listener.onFullScreenVideoAdLoad(ads);
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        answer(scene, KsInterstitialAd::new, listener::onError, ads -> {
            listener.onRequestResult(ads.size());
            listener.onInterstitialAdLoad(ads);
        });
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        answer(scene, KsFeedAd::new, listener::onError, listener::onFeedAdLoad);
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        answer(scene, KsSplashScreenAd::new, listener::onError, ads -> {
            listener.onRequestResult(ads.size());
            listener.onSplashScreenAdLoad(ads.get(0));
        });
    }

    /** The token of a server-side bid request for the scene. */
    public String getBidRequestTokenV2(KsScene scene) {
        // In this stub the token is built from the position id rather than issued by the SDK.
        return scene.posId > 0 ? "ks_bid_" + scene.posId : "";
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> adList);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> adList);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> adList);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> adList);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }
}
