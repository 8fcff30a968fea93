// Stand-in for the TopOn (AnyThink) SDK's Tencent GDT banner adapter, com.anythink.network.gdt (the stand-in's banners
// serve its own placeholder, so none is made).
package com.anythink.network.gdt;

public class GDTATBannerAdapter {
}
