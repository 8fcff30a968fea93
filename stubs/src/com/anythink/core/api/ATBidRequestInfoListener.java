// Stand-in for the TopOn (AnyThink) SDK, com.anythink.core.api: receives a network's bid request.
package com.anythink.core.api;

public interface ATBidRequestInfoListener {
    void onSuccess(ATBidRequestInfo bidRequestInfo);

    void onFailed(String errorMsg);
}
