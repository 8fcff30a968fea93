// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): the plain placeholder its stand-in ads show, their
// main-thread answers and their eCPM level, derived from the ad place id.
package com.baidu.mobads.sdk.api;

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

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

final class BdPlaceholder {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final int NO_AD = 200000;
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;

    private BdPlaceholder() {}

    /** eCPM level in yuan, "1.00" to "9.99", fixed for each ad place id. */
    static String ecpmLevel(String adPlaceId) {
        return String.format(Locale.US, "%.2f", 1 + Math.floorMod(adPlaceId.hashCode(), 900) / 100.0);
    }

    /** A solid block with the word "Ad" and the ad place id, that reports taps, in a frame with a close control. */
    static FrameLayout view(Context context, String adPlaceId, Runnable onTap, Runnable onClose) {
        TextView block = new TextView(context);
        block.setText("Ad\n" + adPlaceId);
        block.setTextColor(Color.WHITE);
        block.setTextSize(18);
        block.setGravity(Gravity.CENTER);
        block.setBackgroundColor(Color.rgb(0x21, 0x55, 0xCD));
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

    /**
     * Shows the placeholder over the top window: the activity's, or, for ads made with the app context, the last
     * window the app put on screen. False when there is none.
     */
    static boolean fullScreen(Context context, String adPlaceId, Runnable onTap, Runnable onClose) {
        ViewGroup top = context instanceof Activity ? (ViewGroup) ((Activity) context).getWindow().getDecorView() : topWindow();
        if (top == null) return false;
        top.addView(view(top.getContext(), adPlaceId, onTap, onClose), new FrameLayout.LayoutParams(MATCH, MATCH));
        return true;
    }

    private static ViewGroup topWindow() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<?> roots = (List<?>) views.get(instance);
            for (int i = roots.size() - 1; i >= 0; i--) {
                Object root = roots.get(i);
                if (root instanceof ViewGroup && ((View) root).isShown()) return (ViewGroup) root;
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
        return null;
    }
}
