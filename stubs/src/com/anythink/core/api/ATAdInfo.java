// Stand-in for the TopOn (AnyThink) SDK, com.anythink.core.api: what the ad source that filled a placement reports.
package com.anythink.core.api;

import java.util.HashMap;
import java.util.Map;

public class ATAdInfo {
    private final int networkFirmId;
    private final String networkPlacementId;
    private final double ecpm;
    private final Map<String, Object> extInfoMap;

    public ATAdInfo(int networkFirmId, String networkPlacementId, double ecpm, Map<String, Object> extInfoMap) {
        this.networkFirmId = networkFirmId;
        this.networkPlacementId = networkPlacementId;
        this.ecpm = ecpm;
        this.extInfoMap = extInfoMap != null ? extInfoMap : new HashMap<>();
    }

    public int getNetworkFirmId() { return networkFirmId; }

    public String getNetworkPlacementId() { return networkPlacementId; }

    /** eCPM in yuan. */
    public double getEcpm() { return ecpm; }

    public Map<String, Object> getExtInfoMap() { return extInfoMap; }

    @Override
    public String toString() {
        return "ATAdInfo{firm=" + networkFirmId + ", placement=" + networkPlacementId + ", ecpm=" + ecpm + "}";
    }
}
