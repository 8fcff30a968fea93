// Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api: a feed ad; its view is the placeholder, shown once it is on
// screen, a tap is a click, the close control is "dislike".
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsFeedAd extends BaseKSAd {
    private AdInteractionListener listener;
    private View view;

    KsFeedAd(KsScene scene, int index) { super(scene, index); }

    public void setAdInteractionListener(AdInteractionListener listener) { this.listener = listener; }

    public View getFeedView(Context context) {
        if (view == null) {
            view = KsPlaceholder.view(context, posId, () -> { if (listener != null) listener.onAdClicked(); },
                    () -> { if (listener != null) listener.onDislikeClicked(); });
            KsPlaceholder.whenShown(view, () -> {
                shown = true;
                if (listener != null) listener.onAdShow();
            });
        }
        return view;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
