// Stand-in for the TopOn (AnyThink) SDK, com.anythink.expressad.foundation.h.w: its screen helper; b() turns dp into px.
package com.anythink.expressad.foundation.h;

import android.content.Context;

public final class w {
    private w() {}

    public static int b(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
