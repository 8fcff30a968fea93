// Stand-in for the Tencent GDT (com.qq.e) SDK: a reward video. A load answers loaded and video cached (or an error for
// an empty placement id); show puts a placeholder over the activity: show, expose, then reward and video complete;
// click when tapped; close when "×" is tapped.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdPlaceholder;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

public class RewardVideoAD {
    private static final AtomicInteger TRANSACTIONS = new AtomicInteger();

    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded, shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdPlaceholder.onMain(() -> {
            AdError error = AdError.noFill(posId);
            if (error != null) {
                listener.onError(error);
                return;
            }
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    /** Shows a loaded ad once. */
    public void showAD(Activity activity) {
        if (!loaded || shown) return;
        shown = true;
        AdPlaceholder.overActivity(activity, posId, () -> {
            listener.onADShow();
            listener.onADExpose();
            AdPlaceholder.onMain(() -> {
                listener.onReward(Collections.singletonMap("transId", posId + "-" + TRANSACTIONS.incrementAndGet()));
                listener.onVideoComplete();
            });
        }, listener::onADClick, listener::onADClose);
    }
}
