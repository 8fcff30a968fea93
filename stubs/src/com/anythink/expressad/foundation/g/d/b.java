// Stand-in for the TopOn (AnyThink) SDK, com.anythink.expressad.foundation.g.d.b: its per-app ad settings;
// a() hands the one for the app's context.
package com.anythink.expressad.foundation.g.d;

import android.content.Context;

public final class b {
    private static b instance;
    private final Context context;

    private b(Context context) { this.context = context; }

    public static synchronized b a(Context context) {
        if (instance == null) instance = new b(context != null ? context.getApplicationContext() : null);
        return instance;
    }
}
