// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): the plain placeholder its stand-in ads show, and their
// main-thread answers.
package com.kwad.sdk.api;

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

final class KsPlaceholder {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;

    private KsPlaceholder() {}

    /** A solid block with the word "Ad" and the position id, that reports taps, in a frame with a close control. */
    static FrameLayout view(Context context, String posId, Runnable onTap, Runnable onClose) {
        TextView block = new TextView(context);
        block.setText("Ad\n" + posId);
        block.setTextColor(Color.WHITE);
        block.setTextSize(18);
        block.setGravity(Gravity.CENTER);
        block.setBackgroundColor(Color.rgb(0xC2, 0x4E, 0x00));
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

    /** Runs onShown once the view is on screen. */
    static void whenShown(View view, Runnable onShown) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onShown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {}
        });
    }

    static void fullScreen(Activity activity, String posId, Runnable onTap, Runnable onClose) {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view(activity, posId, onTap, onClose),
                new FrameLayout.LayoutParams(MATCH, MATCH));
    }
}
