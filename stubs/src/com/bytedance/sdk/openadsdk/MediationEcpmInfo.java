// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK: the eCPM a GroMore ad was won with.
// The price is derived from the code id (1.00 to 49.99 yuan), so one slot always bids the same.
package com.bytedance.sdk.openadsdk;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class MediationEcpmInfo {
    private static final AtomicInteger REQUESTS = new AtomicInteger();

    private final String slotId, ecpm, requestId;
    private final int reqBiddingType;

    MediationEcpmInfo(AdSlot slot) {
        slotId = slot.getCodeId();
        ecpm = String.format(Locale.US, "%.2f", (100 + Math.floorMod(slotId.hashCode(), 4900)) / 100.0);
        requestId = slotId + "-" + REQUESTS.incrementAndGet();
        reqBiddingType = slot.getMediationAdSlot() != null && slot.getMediationAdSlot().isBidNotify() ? 1 : 0;
    }

    public String getSdkName() {
        return "pangle";
    }

    public String getSlotId() {
        return slotId;
    }

    public String getRitType() {
        return slotId;
    }

    public String getEcpm() {
        return ecpm;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getReqBiddingType() {
        return reqBiddingType;
    }
}
