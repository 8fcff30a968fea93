// Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api: a splash ad; its view is the placeholder, shown once it is on
// screen, a tap is a click, the close control skips it.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsSplashScreenAd extends BaseKSAd {
    KsSplashScreenAd(KsScene scene, int index) { super(scene, index); }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        View view = KsPlaceholder.view(context, posId, () -> { if (listener != null) listener.onAdClicked(); },
                () -> { if (listener != null) listener.onSkippedAd(); });
        KsPlaceholder.whenShown(view, () -> {
            shown = true;
            if (listener != null) listener.onAdShowStart();
        });
        return view;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String message);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
