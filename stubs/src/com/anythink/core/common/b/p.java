// Stand-in for the TopOn (AnyThink) SDK, com.anythink.core.common.b.p: the SDK's holder of the app context
// (a() is the holder, f() the context that ATSDK.init handed in).
package com.anythink.core.common.b;

import android.content.Context;

public final class p {
    private static final p INSTANCE = new p();
    private Context context;

    public static p a() { return INSTANCE; }

    public void a(Context context) { this.context = context != null ? context.getApplicationContext() : null; }

    public Context f() { return context; }
}
