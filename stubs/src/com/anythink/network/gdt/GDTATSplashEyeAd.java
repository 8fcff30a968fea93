// Stand-in for the TopOn (AnyThink) SDK's Tencent GDT splash-eye ad, com.anythink.network.gdt (the stand-in's splash
// ads serve its own placeholder, so none is made).
package com.anythink.network.gdt;

public class GDTATSplashEyeAd {
}
