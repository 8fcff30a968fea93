// Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api: a loaded express (feed) ad. Its view is the placeholder,
// exposed once it is on screen; a tap is a click, the close control removes it.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

public class ExpressResponse {
    private final Context context;
    private final String adPlaceId;
    private ExpressInteractionListener listener;
    private View view;
    /** eCPM level in yuan. */
    public String eCPMLevel;

    ExpressResponse(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        eCPMLevel = BdPlaceholder.ecpmLevel(adPlaceId);
    }

    public void setInteractionListener(ExpressInteractionListener listener) { this.listener = listener; }

    public View getExpressAdView() {
        if (view == null) {
            view = BdPlaceholder.view(context, adPlaceId, () -> { if (listener != null) listener.onAdClick(); }, () -> {});
            BdPlaceholder.whenShown(view, () -> { if (listener != null) listener.onAdExposed(); });
        }
        return view;
    }

    /** Renders the ad's view; the listener hears its size. */
    public void render() {
        View adView = getExpressAdView();
        if (listener != null) listener.onAdRenderSuccess(adView, adView.getWidth(), adView.getHeight());
    }

    public interface ExpressInteractionListener {
        void onAdExposed();

        void onAdClick();

        void onAdRenderFail(View adView, String reason, int code);

        void onAdRenderSuccess(View adView, float width, float height);

        void onAdUnionClick();
    }
}
