// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK: hands out ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    /** A loader whose views use the given context, or the one given at init when it is null. */
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context != null ? context : TTAdSdk.context);
    }
}
