// Stand-in for the TopOn (AnyThink) SDK, com.anythink.core.api: where a custom ad source reports its load.
package com.anythink.core.api;

public interface ATCustomLoadListener {
    void onAdDataLoaded();

    void onAdCacheLoaded();

    void onAdLoadError(String errorCode, String errorMsg);
}
