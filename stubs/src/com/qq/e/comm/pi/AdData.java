// Stand-in for the Tencent GDT (com.qq.e) SDK: what an express ad view is bound to (its price and texts).
package com.qq.e.comm.pi;

import com.qq.e.comm.util.AdPlaceholder;

public class AdData {
    private final String posId;

    public AdData(String posId) {
        this.posId = posId;
    }

    public int getAdPatternType() {
        return 1;
    }

    public int getECPM() {
        return AdPlaceholder.ecpm(posId);
    }

    /** The eCPM's band, "L1" to "L5" by steps of 10 yuan. */
    public String getECPMLevel() {
        return "L" + (getECPM() / 1000 + 1);
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDesc() {
        return posId;
    }
}
