// Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api: start-up, which always succeeds, and the ad loader.
package com.kwad.sdk.api;

import android.content.Context;
import android.util.Log;

public final class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    private KsAdSDK() {}

    public static boolean init(Context context, SdkConfig sdkConfig) {
        if (sdkConfig.debug) Log.i("KsAdSDK", "init appId=" + sdkConfig.appId);
        return true;
    }

    public static KsLoadManager getLoadManager() { return LOAD_MANAGER; }
}
