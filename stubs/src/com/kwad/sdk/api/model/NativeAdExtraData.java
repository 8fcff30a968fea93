// Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api.model: extra settings of a native ad request (no effect on the
// stand-in's placeholder).
package com.kwad.sdk.api.model;

public class NativeAdExtraData {
    public void setEnableShake(boolean enableShake) {}
}
