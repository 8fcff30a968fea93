// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK: the plain placeholder every stand-in ad shows,
// a solid block with "Ad", the code id and a close control "×".
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

final class AdPlaceholder extends FrameLayout {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final MediationManager manager;
    private final Runnable onShown, onClicked, onClosed;
    private boolean shown, closed;

    /** Shown calls onShown once it is first on screen, onClicked when tapped, onClosed when "×" is tapped. */
    AdPlaceholder(Context context, MediationManager manager, Runnable onShown, Runnable onClicked, Runnable onClosed) {
        super(context);
        this.manager = manager;
        this.onShown = onShown;
        this.onClicked = onClicked;
        this.onClosed = onClosed;
        manager.view = this;
        float dp = context.getResources().getDisplayMetrics().density;
        setBackgroundColor(0xFF2860B8);
        setMinimumHeight((int) (100 * dp));
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView label = new TextView(context);
        label.setText("Ad\n" + manager.getShowEcpm().getSlotId());
        label.setTextColor(Color.WHITE);
        label.setTextSize(18);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(24);
        close.setPadding((int) (12 * dp), 0, (int) (12 * dp), 0);
        close.setOnClickListener(v -> close());
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setOnClickListener(v -> { if (!closed) onClicked.run(); });
    }

    /** A full-screen placeholder over the activity, on its window's decor view. */
    static void overActivity(Activity activity, MediationManager manager, Runnable onShown, Runnable onClicked, Runnable onClosed) {
        AdPlaceholder view = new AdPlaceholder(activity, manager, onShown, onClicked, onClosed);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    static void onMain(Runnable r) {
        MAIN.post(r);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!shown) {
            shown = manager.shown = true;
            onShown.run();
        }
    }

    void close() {
        if (closed) return;
        closed = true;
        detach();
        onClosed.run();
    }

    void detach() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }
}
