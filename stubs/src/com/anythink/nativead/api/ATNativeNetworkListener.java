// Stand-in for the TopOn (AnyThink) SDK, com.anythink.nativead.api: the answer of a native placement's load.
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}
