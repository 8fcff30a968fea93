// Stand-in for the TopOn (AnyThink) SDK, com.anythink.core.api: a network's bid request for server-side bidding.
package com.anythink.core.api;

import org.json.JSONObject;

public abstract class ATBidRequestInfo {
    public ATBidRequestInfo() {}

    public abstract JSONObject toRequestJSONObject();
}
