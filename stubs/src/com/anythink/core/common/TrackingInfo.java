// Stand-in for the TopOn (AnyThink) SDK: the tracking data of one request of an ad source; t() is its request id.
package com.anythink.core.common;

public final class TrackingInfo {
    private final String requestId;

    public TrackingInfo(String requestId) { this.requestId = requestId; }

    public String t() { return requestId; }
}
