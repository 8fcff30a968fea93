// Stand-in for the TopOn (AnyThink) SDK, com.anythink.core.api: the answer of a network's start-up.
package com.anythink.core.api;

public interface MediationInitCallback {
    void onSuccess();

    void onFail(String errorMsg);
}
