// Stand-in for the TopOn (AnyThink) SDK, com.anythink.core.api: where a bidding ad source hands in its bid.
package com.anythink.core.api;

public interface ATBiddingListener {
    void onC2SBiddingResultWithCache(ATBiddingResult result, Object baseAd);
}
