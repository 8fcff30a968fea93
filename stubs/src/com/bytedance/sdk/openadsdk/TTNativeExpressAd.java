// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK: an express (banner) ad. render() answers with the
// placeholder view; shown when it is first on screen, clicked when tapped, "×" calls the dislike callback and removes it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final Context context;
    private final AdSlot slot;
    private final MediationManager manager;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private View view;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
        manager = new MediationManager(slot);
    }

    public MediationManager getMediationManager() {
        return manager;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is ignored: no dislike dialog is shown, so onShow and onCancel never fire and
     * "×" calls onSelected directly.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = callback;
    }

    public void render() {
        AdPlaceholder.onMain(() -> {
            if (listener != null) {
                // Rendering never fails in this stub, and the size reported is the slot's accepted
                // size, not a measured one.
                listener.onRenderSuccess(getExpressAdView(), slot.getExpressViewAcceptedWidth(),
                        slot.getExpressViewAcceptedHeight());
            }
        });
    }

    public View getExpressAdView() {
        if (view == null) {
            view = new AdPlaceholder(context, manager,
                    () -> { if (listener != null) listener.onAdShow(view, 0); },
                    () -> { if (listener != null) listener.onAdClicked(view, 0); },
                    () -> { if (dislike != null) dislike.onSelected(0, "×", false); });
        }
        return view;
    }

    public void destroy() {
        manager.destroy();
    }
}
