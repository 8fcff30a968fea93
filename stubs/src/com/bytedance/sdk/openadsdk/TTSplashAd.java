// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK: the older splash ad type, only named by the app
// (the stand-in loads splashes as CSJSplashAd).
package com.bytedance.sdk.openadsdk;

public interface TTSplashAd {
}
