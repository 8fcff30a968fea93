// Stand-in for the TopOn (AnyThink) SDK: the plain placeholder that its stand-in ads show, their main-thread
// answers and their eCPM, derived from the placement id.
package com.anythink.core.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.AdError;

import java.util.HashMap;

public final class Placeholder {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int COLOR = Color.rgb(0x5B, 0x3F, 0xA8);
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;

    private Placeholder() {}

    /** eCPM in yuan, from 1.50 to 11.49, fixed for each placement id. */
    public static double ecpm(String placementId) {
        return 1.5 + Math.floorMod(placementId.hashCode(), 1000) / 100.0;
    }

    public static ATAdInfo info(String placementId) {
        return new ATAdInfo(0, placementId, ecpm(placementId), new HashMap<>());
    }

    public static AdError noFill(String placementId) {
        return new AdError("4001", "no fill", "", "placement id \"" + placementId + "\" can't be filled");
    }

    /**
     * Answers a request for the stand-in's own ad on the main thread: loaded unless the placement id is empty.
     * The status listener hears the attempt and its outcome first.
     */
    public static void load(String placementId, ATAdSourceStatusListener status, Runnable loaded, ErrorCallback failed) {
        MAIN.post(() -> {
            ATAdInfo info = info(placementId == null ? "" : placementId);
            if (status != null) status.onAdSourceAttempt(info);
            if (placementId == null || placementId.isEmpty()) {
                AdError error = noFill("");
                if (status != null) status.onAdSourceLoadFail(info, error);
                failed.onError(error);
            } else {
                if (status != null) status.onAdSourceLoadFilled(info);
                loaded.run();
            }
        });
    }

    public interface ErrorCallback {
        void onError(AdError error);
    }

    /** A solid block with the word "Ad" and the placement id, that reports taps, in a frame with a close control. */
    public static FrameLayout view(Context context, String placementId, Runnable onTap, Runnable onClose) {
        TextView block = new TextView(context);
        block.setText("Ad\n" + placementId);
        block.setTextColor(Color.WHITE);
        block.setTextSize(18);
        block.setGravity(Gravity.CENTER);
        block.setBackgroundColor(COLOR);
        block.setMinHeight((int) (120 * context.getResources().getDisplayMetrics().density));
        block.setOnClickListener(v -> onTap.run());
        FrameLayout frame = new FrameLayout(context);
        frame.addView(block, new FrameLayout.LayoutParams(MATCH, MATCH));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(24);
        close.setPadding(24, 8, 24, 8);
        close.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        close.setContentDescription("close");
        close.setOnClickListener(v -> {
            if (frame.getParent() instanceof ViewGroup) ((ViewGroup) frame.getParent()).removeView(frame);
            onClose.run();
        });
        frame.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return frame;
    }

    /** Shows the placeholder over the whole activity, on its decor view. */
    public static View fullScreen(Activity activity, String placementId, Runnable onTap, Runnable onClose) {
        FrameLayout frame = view(activity, placementId, onTap, onClose);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(frame, new FrameLayout.LayoutParams(MATCH, MATCH));
        return frame;
    }
}
