// Stand-in for the Tencent GDT (com.qq.e) SDK: init keeps the app context and app id; it always succeeds.
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTAdSdk {
    private static Context context;
    private static String appId;

    private GDTAdSdk() {
    }

    public static void init(Context context, String appId) {
        GDTAdSdk.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        GDTAdSdk.appId = appId;
    }
}
