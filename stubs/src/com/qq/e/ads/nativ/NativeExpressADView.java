// Stand-in for the Tencent GDT (com.qq.e) SDK: one express feed ad view. render() fills it with the placeholder and
// answers render success; exposure when on screen, clicked when tapped, "×" removes it and answers closed.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdPlaceholder;

public class NativeExpressADView extends FrameLayout {
    private final String posId;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
    }

    public void render() {
        AdPlaceholder.onMain(() -> {
            removeAllViews();
            addView(new AdPlaceholder(getContext(), posId, () -> listener.onADExposure(this),
                    () -> listener.onADClicked(this), () -> {
                        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
                        listener.onADClosed(this);
                    }));
            listener.onRenderSuccess(this);
        });
    }

    public AdData getBoundData() {
        return new AdData(posId);
    }
}
