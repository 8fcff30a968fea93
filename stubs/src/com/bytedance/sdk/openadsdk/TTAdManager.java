// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK: hands out ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    /** A loader whose views use the given context, or (when it is null) the one given at init by the time a load answers. */
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
