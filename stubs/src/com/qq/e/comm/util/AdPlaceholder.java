// Stand-in for the Tencent GDT (com.qq.e) SDK: the plain placeholder every stand-in ad shows (a solid block with
// "Ad", the placement id and a close control "×"), the main-looper poster and the price of a placement.
package com.qq.e.comm.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdPlaceholder extends FrameLayout {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Runnable onShown, onClicked, onClosed;
    private boolean shown, closed;

    /** Calls onShown once it is first on screen, onClicked when tapped, onClosed when "×" is tapped (and removes itself). */
    public AdPlaceholder(Context context, String posId, Runnable onShown, Runnable onClicked, Runnable onClosed) {
        super(context);
        this.onShown = onShown;
        this.onClicked = onClicked;
        this.onClosed = onClosed;
        float dp = context.getResources().getDisplayMetrics().density;
        setBackgroundColor(0xFF1F8A4C);
        setMinimumHeight((int) (100 * dp));
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView label = new TextView(context);
        label.setText("Ad\n" + posId);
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
    public static AdPlaceholder overActivity(Activity activity, String posId, Runnable onShown, Runnable onClicked,
                                             Runnable onClosed) {
        AdPlaceholder view = new AdPlaceholder(activity, posId, onShown, onClicked, onClosed);
        view.fill();
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view);
        return view;
    }

    /** eCPM in cents (100 to 4999), derived from the placement id so that one placement always bids the same. */
    public static int ecpm(String posId) {
        return 100 + Math.floorMod(posId.hashCode(), 4900);
    }

    public static void onMain(Runnable r) {
        MAIN.post(r);
    }

    public void fill() {
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!shown) {
            shown = true;
            onShown.run();
        }
    }

    public void close() {
        if (closed) return;
        closed = true;
        detach();
        onClosed.run();
    }

    public void detach() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }
}
