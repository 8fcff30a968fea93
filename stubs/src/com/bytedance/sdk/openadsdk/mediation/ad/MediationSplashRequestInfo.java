// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK: a fallback splash request the app may hand to GroMore
// (only passed through; the stand-in fills every splash itself).
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationSplashRequestInfo {
}
