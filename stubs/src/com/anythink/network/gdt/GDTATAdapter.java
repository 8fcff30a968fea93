// Stand-in for the TopOn (AnyThink) SDK's Tencent GDT network adapter, com.anythink.network.gdt: serves the stand-in's
// placeholder reward video.
package com.anythink.network.gdt;

import com.anythink.rewardvideo.unitgroup.api.PlaceholderRewardVideoAdapter;

public class GDTATAdapter extends PlaceholderRewardVideoAdapter {
}
