// Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api.model: why a loaded ad wasn't shown (it lost the auction).
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {
    public int winEcpm;
    public int adnType;
    public String adnName;
}
