// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK: the GroMore mediation state of one loaded ad
// (what mediationManager gives: the eCPM it won with, whether it can still be shown).
package com.bytedance.sdk.openadsdk;

public class MediationManager {
    private final MediationEcpmInfo ecpm;
    boolean shown, destroyed;
    AdPlaceholder view;

    MediationManager(AdSlot slot) {
        ecpm = new MediationEcpmInfo(slot);
    }

    public MediationEcpmInfo getShowEcpm() {
        return ecpm;
    }

    /** Loaded and neither shown nor destroyed yet. */
    public boolean isReady() {
        return !shown && !destroyed;
    }

    /** The stand-in renders every feed ad itself, as an express view. */
    public boolean isExpress() {
        return true;
    }

    public void destroy() {
        destroyed = true;
        if (view != null) view.detach();
    }
}
