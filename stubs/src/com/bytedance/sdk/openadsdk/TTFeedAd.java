// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK: a feed ad. render() answers with the placeholder view;
// shown when it is first on screen, clicked when tapped, "×" calls the dislike callback and removes it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import java.util.Collections;
import java.util.Map;

public class TTFeedAd implements TTNativeAd {
    private final Context context;
    private final AdSlot slot;
    private final MediationManager manager;
    private MediationExpressRenderListener renderListener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private View view;

    TTFeedAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
        manager = new MediationManager(slot);
    }

    public MediationManager getMediationManager() {
        return manager;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return Collections.singletonMap("request_id", manager.getShowEcpm().getRequestId());
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        renderListener = listener;
    }

    /**
     * The activity is ignored: no dislike dialog is shown, so onShow and onCancel are never called
     * and "×" goes straight to onSelected.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = callback;
    }

    public void render() {
        AdPlaceholder.onMain(() -> {
            if (renderListener != null) {
                // Rendering never fails in this stub, and the size reported is the slot's accepted
                // size, not a measured one.
                renderListener.onRenderSuccess(getAdView(), slot.getExpressViewAcceptedWidth(),
                        slot.getExpressViewAcceptedHeight(), true);
            }
        });
    }

    public View getAdView() {
        if (view == null) {
            view = new AdPlaceholder(context, manager,
                    () -> { if (renderListener != null) renderListener.onAdShow(); },
                    () -> { if (renderListener != null) renderListener.onAdClick(); },
                    () -> { if (dislike != null) dislike.onSelected(0, "×", false); });
        }
        return view;
    }

    public void destroy() {
        manager.destroy();
    }
}
